// Stand-in for the host application's extension beans: plain configured data, no real directory.
package com.brivavia.uflo.host;

import com.brivavia.uflo.process.node.reminder.CalendarInfo;
import com.brivavia.uflo.process.node.reminder.CalendarProvider;

import java.util.List;

public class ConfiguredCalendarProvider implements CalendarProvider {
	private List<CalendarInfo> calendarInfos;

	public List<CalendarInfo> getCalendarInfos() {
		return calendarInfos;
	}
	public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
		this.calendarInfos = calendarInfos;
	}
}

// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.process.node.reminder;

import java.util.List;

public interface CalendarProvider {
	List<CalendarInfo> getCalendarInfos();
}

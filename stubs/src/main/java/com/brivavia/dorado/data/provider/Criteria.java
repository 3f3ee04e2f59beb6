// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.data.provider;

import java.util.ArrayList;
import java.util.List;

public class Criteria {
	private List<Criterion> criterions = new ArrayList<Criterion>();

	public List<Criterion> getCriterions() {
		return criterions;
	}
}

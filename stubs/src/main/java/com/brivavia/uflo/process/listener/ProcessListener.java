// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.process.listener;

import com.brivavia.uflo.env.Context;
import com.brivavia.uflo.model.ProcessInstance;

public interface ProcessListener {
	void processStart(ProcessInstance processInstance, Context context);
	void processEnd(ProcessInstance processInstance, Context context);
}

// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.command;

import com.brivavia.uflo.env.Context;

public interface Command<T> {
	T execute(Context context);
}

// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.process.handler;

public interface ProcessEventHandler {
}

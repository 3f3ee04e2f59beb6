/*
 * The root of the designer model. ConvertService puts each connection both here and in its source
 * node's outConnections, but modelToGraph writes connections from the node lists. processEntry is
 * set by ufloToModel(ufloXml, processId) when an assigned entry is found.
 */
package com.brivavia.uflo.designer.model.process;

import com.brivavia.uflo.designer.model.edge.Connection;
import com.brivavia.uflo.designer.model.node.Node;
import com.brivavia.uflo.designer.security.model.ProcessEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A process: its nodes, all their connections, and the process entry of the login user if any.
 */
public class Process {
	private String name;
	private List<Node> nodes=new ArrayList<Node>();
	private List<Connection> connections=new ArrayList<Connection>();
	private ProcessEntry processEntry;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<Node> getNodes() {
		return nodes;
	}
	public void setNodes(List<Node> nodes) {
		this.nodes = nodes;
	}
	public List<Connection> getConnections() {
		return connections;
	}
	public void setConnections(List<Connection> connections) {
		this.connections = connections;
	}
	public ProcessEntry getProcessEntry() {
		return processEntry;
	}
	public void setProcessEntry(ProcessEntry processEntry) {
		this.processEntry = processEntry;
	}
}

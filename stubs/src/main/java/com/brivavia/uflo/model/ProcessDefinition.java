// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.model;

import com.brivavia.uflo.process.node.Node;
import com.brivavia.uflo.process.node.TaskNode;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/** A deployed process: the process XML as the designer wrote it, its nodes read from that XML. */
@Entity
@Table(name = "UFLO_PROCESS")
public class ProcessDefinition {
	@Id
	@Column(name = "ID_")
	private long id;
	@Column(name = "NAME_", length = 120)
	private String name;
	@Column(name = "CREATE_DATE_")
	private Date createDate;
	@Lob
	@Column(name = "XML_")
	private String xml;
	@Transient
	private Map<String, Node> nodes;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public String getXml() {
		return xml;
	}
	public void setXml(String xml) {
		this.xml = xml;
		this.nodes = null;
		this.name = root().attributeValue("name");
	}
	public Node getNode(String nodeName) {
		return nodes().get(nodeName);
	}
	public Node findStartNode() {
		for (Node node : nodes().values()) {
			if (node.getKind().equals("start")) {
				return node;
			}
		}
		throw new IllegalStateException("Process " + id + " has no start node.");
	}
	private Map<String, Node> nodes() {
		if (nodes == null) {
			nodes = new LinkedHashMap<String, Node>();
			for (Element element : root().elements()) {
				Node node = element.getName().equals("task") ? new TaskNode(element) : new Node(element);
				nodes.put(node.getName(), node);
			}
		}
		return nodes;
	}
	private Element root() {
		try {
			return DocumentHelper.parseText(xml).getRootElement();
		} catch (DocumentException e) {
			throw new IllegalArgumentException("Process XML is not well formed.", e);
		}
	}
}

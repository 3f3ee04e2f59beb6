// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.model;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.springframework.util.SerializationUtils;

/** A running or ended process; its variables are kept serialized. */
@Entity
@Table(name = "UFLO_PROCESS_INSTANCE")
public class ProcessInstance {
	@Id
	@Column(name = "ID_")
	private long id;
	@Column(name = "PROCESS_ID_")
	private long processId;
	@Column(name = "BUSINESS_ID_", length = 60)
	private String businessId;
	@Column(name = "TAG_", length = 60)
	private String tag;
	@Column(name = "PROMOTER_", length = 60)
	private String promoter;
	@Column(name = "CURRENT_NODE_", length = 60)
	private String currentNode;
	@Column(name = "END_DATE_")
	private Date endDate;
	@Lob
	@Column(name = "VARIABLES_")
	private byte[] variables;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getProcessId() {
		return processId;
	}
	public void setProcessId(long processId) {
		this.processId = processId;
	}
	public String getBusinessId() {
		return businessId;
	}
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getPromoter() {
		return promoter;
	}
	public void setPromoter(String promoter) {
		this.promoter = promoter;
	}
	public String getCurrentNode() {
		return currentNode;
	}
	public void setCurrentNode(String currentNode) {
		this.currentNode = currentNode;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	@SuppressWarnings("unchecked")
	public Map<String, Object> getVariables() {
		return variables == null ? new HashMap<String, Object>() : (Map<String, Object>) SerializationUtils.deserialize(variables);
	}
	public void setVariables(Map<String, Object> variables) {
		this.variables = SerializationUtils.serialize(new HashMap<String, Object>(variables));
	}
}

/*
 * JPA entity for one row of UFLO_TABLE_COLUMN, describing a column's name, data type, default
 * value, empty flag, key generation, mapping and editor. It links to its table only through the
 * plain tableId value, not through a JPA association. All members are plain getters and setters.
 */
package com.brivavia.uflo.form.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "UFLO_TABLE_COLUMN")
public class TableColumn {
	/**
	 * There is no generation annotation, so the caller must assign the id before persisting.
	 */
	@Id
	@Column(name = "ID_")
	private long id;
	@Column(name = "NAME_", length = 60, nullable = false)
	private String name;
	/**
	 * Stored as the enum name, so renaming a constant leaves existing rows unreadable; names must
	 * fit in 10 characters.
	 */
	@Column(name = "KEY_GENERATION_TYPE_", length = 10)
	@Enumerated(EnumType.STRING)
	private PrimaryKeyGenerationType keyGenerationType;
	/**
	 * Primitive boolean, so it is false unless set.
	 */
	@Column(name = "EMPTY_")
	private boolean empty;
	@Column(name = "MEMO_", length = 120)
	private String memo;
	@Column(name = "DATA_TYPE_", length = 60, nullable = false)
	private String dataType;
	/**
	 * Plain foreign id rather than a mapped relation, so loading the owning table needs a separate
	 * lookup.
	 */
	@Column(name = "TABLE_ID_")
	private long tableId;
	@Column(name = "DEFAULT_VALUE_", length = 60)
	private String defaultValue;
	/**
	 * Stored by name in up to 20 characters.
	 */
	@Column(name = "MAPPING_SOURCE_", length = 20)
	@Enumerated(EnumType.STRING)
	private MappingSource mappingSource;
	/**
	 * Free-text mapping limited to 300 characters.
	 */
	@Column(name = "MAPPING_", length = 300)
	private String mapping;
	@Column(name = "EDITOR_TYPE_", length = 20)
	private EditorType editorType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public long getTableId() {
		return tableId;
	}

	public void setTableId(long tableId) {
		this.tableId = tableId;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public MappingSource getMappingSource() {
		return mappingSource;
	}

	public void setMappingSource(MappingSource mappingSource) {
		this.mappingSource = mappingSource;
	}

	public String getMapping() {
		return mapping;
	}

	public void setMapping(String mapping) {
		this.mapping = mapping;
	}

	public EditorType getEditorType() {
		return editorType;
	}

	public void setEditorType(EditorType editorType) {
		this.editorType = editorType;
	}

	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public PrimaryKeyGenerationType getKeyGenerationType() {
		return keyGenerationType;
	}

	public void setKeyGenerationType(PrimaryKeyGenerationType keyGenerationType) {
		this.keyGenerationType = keyGenerationType;
	}

}

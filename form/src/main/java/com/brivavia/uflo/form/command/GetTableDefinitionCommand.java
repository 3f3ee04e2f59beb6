package com.brivavia.uflo.form.command;

import com.brivavia.uflo.command.Command;
import com.brivavia.uflo.env.Context;
import com.brivavia.uflo.form.model.TableDefinition;

import org.hibernate.Hibernate;

/**
 * Loads a table definition with its columns and slave tables, since it is read after the session
 * closes.
 */
public class GetTableDefinitionCommand implements Command<TableDefinition> {
	private long tableId;

	public GetTableDefinitionCommand(long tableId) {
		this.tableId = tableId;
	}

	public TableDefinition execute(Context context) {
		TableDefinition table = context.getSession().get(TableDefinition.class, tableId);
		// Initialized while the session is open, so columns and slave tables can still be read
		// after it closes.
		initialize(table);
		return table;
	}

	private void initialize(TableDefinition table) {
		// An unknown id returns null, with nothing initialized.
		if (table != null) {
			Hibernate.initialize(table.getColumns());
			Hibernate.initialize(table.getSlaveTables());
			// Slave tables are initialized to any depth.
			for (TableDefinition slave : table.getSlaveTables()) {
				initialize(slave);
			}
		}
	}
}

package com.brivavia.uflo.designer.model;

/**
 * What the designer draws: a node or a connection.
 */
public interface Shape {
}

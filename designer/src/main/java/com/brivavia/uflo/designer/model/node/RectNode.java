package com.brivavia.uflo.designer.model.node;

/**
 * A node drawn as a rectangle.
 */
public abstract class RectNode extends Node {
}

/*
 * A concrete node kind that is not a RectNode, so ufloToModel applies the non-rectangle offsets to
 * its g values.
 */
package com.brivavia.uflo.designer.model.node;

public class Start extends Node {
}

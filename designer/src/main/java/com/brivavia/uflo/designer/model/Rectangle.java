package com.brivavia.uflo.designer.model;

/**
 * A node's place: its top left point, width and height.
 */
public class Rectangle {
	private Point point;
	private int width;
	private int height;
	/**
	 * There are no setters, so both converters replace a node's rectangle whole.
	 */
	public Rectangle(Point point,int width,int height){
		this.point=point;
		this.width=width;
		this.height=height;
	}
	public Point getPoint() {
		return point;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
}

/*
 * Turns designer graph XML into the Process model and back, and reads the engine's process XML
 * into the same model, so the model sits between every pair of formats. Property copying is
 * generic: fill and write move only String and boolean bean properties through attributes,
 * camel-casing dashed names on the way in. Places, vertices and child lists are handled by hand.
 * Nodes are created by reflection from their kind, so every kind needs a concrete class with a
 * public no-arg constructor in Node's package. Process XML is written by the first supporting
 * ShapeSerializer for each node and read back with fixed geometry offsets.
 */
package com.brivavia.uflo.designer.convert;

import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.designer.command.QueryListCommand;
import com.brivavia.uflo.designer.model.ComponentAuthority;
import com.brivavia.uflo.designer.model.FormElement;
import com.brivavia.uflo.designer.model.Mapping;
import com.brivavia.uflo.designer.model.Point;
import com.brivavia.uflo.designer.model.Rectangle;
import com.brivavia.uflo.designer.model.edge.Connection;
import com.brivavia.uflo.designer.model.node.Node;
import com.brivavia.uflo.designer.model.node.RectNode;
import com.brivavia.uflo.designer.model.process.Process;
import com.brivavia.uflo.designer.security.model.ProcessEntry;
import com.brivavia.uflo.designer.security.model.ProcessEntryAssignee;
import com.brivavia.uflo.designer.serializer.ShapeSerializer;
import com.brivavia.uflo.designer.utils.MemoryIdGenerator;
import com.brivavia.uflo.service.ProcessService;
import com.brivavia.uflo.utils.EnvironmentUtils;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Converts between the designer's graph XML, the model and the process XML.
 * <p>
 * The graph XML is one "node" element per node (kind, id, name, label, x, y, width, height and
 * its other properties as attributes; "form-element" with "mapping", and "component-authority" as
 * children) and one "connection" element per connection (from and to node ids, its properties,
 * and vertices "x,y;x,y" with the end points first and last). The process XML is what the
 * serializers write.
 */
@Service("uflo.designer.convertService")
public class ConvertService {
	/**
	 * Used only by findProcessDefinitionXml.
	 */
	@Autowired
	@Qualifier("uflo.processService")
	private ProcessService processService;
	/**
	 * Runs the process entry and assignee queries in ufloToModel(ufloXml, processId).
	 */
	@Autowired
	@Qualifier("uflo.commandService")
	private CommandService commandService;
	/**
	 * Every ShapeSerializer bean; modelToUflo uses the first one whose support accepts a node, so
	 * overlapping support makes list order matter, and a node that no serializer supports is left
	 * out of the file.
	 */
	@Autowired
	private List<ShapeSerializer> serializers;
	
	/**
	 * Works in two passes: nodes first, keyed by their graph-local id attribute, then connections,
	 * which resolve from and to through that map. The ids themselves are not kept in the model.
	 */
	public Process graphToModel(String graphXml) throws Exception{
		Element root=DocumentHelper.parseText(graphXml).getRootElement();
		Process process=new Process();
		process.setName(root.attributeValue("name"));
		Map<String,Node> nodes=new HashMap<String,Node>();
		for(Element element:root.elements("node")){
			Node node=readNode(element.attributeValue("kind"), element);
			// A missing or non-numeric x, y, width or height makes Integer.parseInt throw
			// NumberFormatException and stops the whole conversion.
			node.setRectangle(new Rectangle(new Point(intValue(element,"x"),intValue(element,"y")),intValue(element,"width"),intValue(element,"height")));
			nodes.put(element.attributeValue("id"), node);
			process.getNodes().add(node);
		}
		for(Element element:root.elements("connection")){
			Connection connection=new Connection();
			fill(connection, element);
			connection.setToNode(nodes.get(element.attributeValue("to")));
			// The target name is taken from the resolved node, replacing any toNodeName attribute
			// that fill may have copied.
			connection.setToNodeName(connection.getToNode().getName());
			// Vertices arrive as "x,y" pairs joined by ";", so "10, 20;30,40" gives (10,20) and
			// (30,40); the end points are kept as given, not recomputed from the nodes.
			for(String point:StringUtils.split(element.attributeValue("vertices"), ";")){
				String[] xy=point.split(",");
				connection.getVertices().add(new Point(Integer.parseInt(xy[0].trim()),Integer.parseInt(xy[1].trim())));
			}
			// The same Connection object goes into both the source node's outConnections and the
			// process's connection list.
			nodes.get(element.attributeValue("from")).getOutConnections().add(connection);
			process.getConnections().add(connection);
		}
		return process;
	}
	
	/**
	 * Writes the process XML file through the serializers.
	 */
	public File modelToUflo(Process process) throws Exception{
		Document document=DocumentHelper.createDocument();
		Element root=document.addElement("uflo-process");
		if(StringUtils.isNotEmpty(process.getName())){
			root.addAttribute("name", process.getName());
		}
		// Each node goes to the first serializer that supports it; the break stops a second
		// matching serializer from writing the same node again.
		for(Node node:process.getNodes()){
			for(ShapeSerializer serializer:serializers){
				if(serializer.support(node)){
					serializer.execute(root, node);
					break;
				}
			}
		}
		// The file goes to the JVM temp directory under a fresh generator key, and nothing here
		// deletes it, so the caller owns it.
		File file=new File(System.getProperty("java.io.tmpdir"), MemoryIdGenerator.nextKey()+".uflo.xml");
		FileOutputStream out=new FileOutputStream(file);
		try{
			OutputFormat format=OutputFormat.createPrettyPrint();
			// Keeps text content exactly as given while pretty printing still indents the
			// elements.
			format.setTrimText(false);
			XMLWriter writer=new XMLWriter(out, format);
			writer.write(document);
			writer.flush();
		}finally{
			out.close();
		}
		return file;
	}
	
	/**
	 * Reads the process XML back, undoing the "g" layout that the serializer applied. A
	 * connection's end points are the centres of its nodes.
	 */
	public Process ufloToModel(String ufloXml) throws Exception{
		// Both passes walk every child of the root. First each child becomes a node of the kind
		// named by its tag, keyed by its name attribute. Then each node's sequence-flow children
		// become connections, so a flow may target a node declared later. With duplicate node
		// names, only the last node stays in the lookup map.
		Element root=DocumentHelper.parseText(ufloXml).getRootElement();
		Process process=new Process();
		process.setName(root.attributeValue("name"));
		Map<String,Node> nodes=new HashMap<String,Node>();
		for(Element element:root.elements()){
			Node node=readNode(element.getName(), element);
			// g holds x, y, width and height as comma-separated integers; fewer than four values
			// makes the index access below throw.
			int[] g=intValues(element.attributeValue("g"), ",");
			if(node instanceof RectNode){
				// For a rectangular node, g "100,200,120,60" gives top left (150,225), width 120
				// and height 45.
				node.setRectangle(new Rectangle(new Point(g[0]+50,g[1]+25),g[2],g[3]-15));
			}else{
				// For any other node, g "100,200,48,78" gives top left (110,230), width 40 and
				// height 48.
				node.setRectangle(new Rectangle(new Point(g[0]+10,g[1]+30),g[2]-8,g[3]-30));
			}
			Element description=element.element("description");
			if(description!=null){
				node.setDescription(description.getText());
			}
			nodes.put(node.getName(), node);
			process.getNodes().add(node);
		}
		for(Element element:root.elements()){
			Node from=nodes.get(element.attributeValue("name"));
			for(Element flow:element.elements("sequence-flow")){
				Connection connection=new Connection();
				fill(connection, flow);
				connection.setToNodeName(flow.attributeValue("to"));
				connection.setToNode(nodes.get(connection.getToNodeName()));
				// The first vertex is the centre of the source node and the last is the centre of
				// the target, with the flow's own bend points in between.
				connection.getVertices().add(center(from));
				// Only the part of g before ":" holds bend points, and each x is shifted left by
				// 10, so "300,150;300,250" adds (290,150) and (290,250); an empty g adds none.
				for(String point:StringUtils.split(StringUtils.substringBefore(flow.attributeValue("g"), ":"), ";")){
					int[] xy=intValues(point, ",");
					connection.getVertices().add(new Point(xy[0]-10,xy[1]));
				}
				connection.getVertices().add(center(connection.getToNode()));
				from.getOutConnections().add(connection);
				process.getConnections().add(connection);
			}
		}
		return process;
	}
	
	/**
	 * The same as ufloToModel(ufloXml), with the newest entry of that process that is assigned to
	 * the login user, if any.
	 */
	@SuppressWarnings("unchecked")
	public Process ufloToModel(String ufloXml,long processId) throws Exception{
		Process process=ufloToModel(ufloXml);
		String loginUser=EnvironmentUtils.getEnvironment().getLoginUser();
		if(StringUtils.isNotEmpty(loginUser)){
			DetachedCriteria dc=DetachedCriteria.forClass(ProcessEntry.class);
			dc.add(Restrictions.eq("processId", processId));
			dc.addOrder(Order.desc("createDate"));
			// Entries are read newest first by createDate, and one assignee query runs per entry
			// until an entry lists the login user. With no login user or no match, processEntry is
			// left unset.
			for(ProcessEntry entry:(List<ProcessEntry>)commandService.executeCommand(new QueryListCommand(dc))){
				DetachedCriteria assignee=DetachedCriteria.forClass(ProcessEntryAssignee.class);
				assignee.add(Restrictions.eq("processEntryId", entry.getId()));
				assignee.add(Restrictions.eq("assignee", loginUser));
				if(!commandService.executeCommand(new QueryListCommand(assignee)).isEmpty()){
					process.setProcessEntry(entry);
					break;
				}
			}
		}
		return process;
	}
	
	/**
	 * Node ids come fresh from the generator on every call, so they differ between calls and only
	 * tie connections to nodes inside this one document.
	 */
	public String modelToGraph(Process process) throws Exception{
		Document document=DocumentHelper.createDocument();
		Element root=document.addElement("graph");
		if(StringUtils.isNotEmpty(process.getName())){
			root.addAttribute("name", process.getName());
		}
		// Maps each node to its generated id so that connection elements can name both their ends.
		Map<Node,String> ids=new HashMap<Node,String>();
		for(Node node:process.getNodes()){
			ids.put(node, String.valueOf(MemoryIdGenerator.nextId()));
			Element element=write(root, "node", node);
			// kind is the simple class name, such as "Task", which readNode capitalizes back to
			// the same class.
			element.addAttribute("kind", node.getClass().getSimpleName());
			element.addAttribute("id", ids.get(node));
			Rectangle rectangle=node.getRectangle();
			element.addAttribute("x", String.valueOf(rectangle.getPoint().getX()));
			element.addAttribute("y", String.valueOf(rectangle.getPoint().getY()));
			element.addAttribute("width", String.valueOf(rectangle.getWidth()));
			element.addAttribute("height", String.valueOf(rectangle.getHeight()));
			for(FormElement formElement:node.getFormElements()){
				Element formElementElement=write(element, "form-element", formElement);
				for(Mapping mapping:formElement.getMappings()){
					write(formElementElement, "mapping", mapping);
				}
			}
			for(ComponentAuthority componentAuthority:node.getComponentAuthorities()){
				write(element, "component-authority", componentAuthority);
			}
		}
		// Connections are written from each node's outConnections, not from
		// process.getConnections(), so a connection held only in the process list is not written.
		for(Node node:process.getNodes()){
			for(Connection connection:node.getOutConnections()){
				Element element=write(root, "connection", connection);
				element.addAttribute("from", ids.get(node));
				element.addAttribute("to", ids.get(connection.getToNode()));
				List<String> points=new ArrayList<String>();
				// Each vertex becomes "x,y", and the pairs are joined by ";", the format
				// graphToModel parses back.
				for(Point point:connection.getVertices()){
					points.add(point.getX()+","+point.getY());
				}
				element.addAttribute("vertices", StringUtils.join(points, ";"));
			}
		}
		StringWriter out=new StringWriter();
		// XML parsers turn whitespace in attribute values into spaces, so newline, carriage return
		// and tab are written as character references to keep multi-line values intact on the
		// round trip.
		new XMLWriter(out){
			@Override
			protected String escapeAttributeEntities(String text){
				return super.escapeAttributeEntities(text).replace("\n", "&#10;").replace("\r", "&#13;").replace("\t", "&#9;");
			}
		}.write(document);
		return out.toString();
	}
	
	public String findProcessDefinitionXml(long processId) throws Exception{
		// Returns the stored definition XML of that process, ready for ufloToModel.
		return processService.getProcessById(processId).getXml();
	}
	
	/**
	 * A node of the kind named ("task" or "Task"), with its properties, form elements and
	 * component authorities read from the element.
	 */
	private Node readNode(String kind,Element element) throws Exception{
		// The class is looked up in Node's package, so kind "start" loads the Start class. An
		// unknown kind throws ClassNotFoundException, and an abstract one such as Node or RectNode
		// throws InstantiationException.
		Node node=(Node)Class.forName(Node.class.getPackage().getName()+"."+StringUtils.capitalize(kind)).getDeclaredConstructor().newInstance();
		fill(node, element);
		for(Element formElementElement:element.elements("form-element")){
			FormElement formElement=new FormElement();
			fill(formElement, formElementElement);
			for(Element mappingElement:formElementElement.elements("mapping")){
				Mapping mapping=new Mapping();
				fill(mapping, mappingElement);
				formElement.getMappings().add(mapping);
			}
			node.getFormElements().add(formElement);
		}
		for(Element componentAuthorityElement:element.elements("component-authority")){
			ComponentAuthority componentAuthority=new ComponentAuthority();
			fill(componentAuthority, componentAuthorityElement);
			node.getComponentAuthorities().add(componentAuthority);
		}
		return node;
	}
	
	/**
	 * Sets each text or flag property named by an attribute; "event-handler-bean" names
	 * eventHandlerBean.
	 */
	private void fill(Object bean,Element element){
		BeanWrapper wrapper=new BeanWrapperImpl(bean);
		for(Attribute attribute:element.attributes()){
			String property=toCamelCase(attribute.getName());
			// Attributes without a writable String or boolean property, such as id, kind, x or g,
			// are skipped silently; Spring's conversion turns text such as "true" into a boolean.
			if(wrapper.isWritableProperty(property) && isSimple(wrapper.getPropertyType(property))){
				wrapper.setPropertyValue(property, attribute.getValue());
			}
		}
	}
	
	/**
	 * Adds an element with every text or flag property of the bean that is set.
	 */
	private Element write(Element parent,String name,Object bean){
		Element element=parent.addElement(name);
		BeanWrapper wrapper=new BeanWrapperImpl(bean);
		for(PropertyDescriptor descriptor:wrapper.getPropertyDescriptors()){
			// Properties without a setter, such as the one from getClass, are skipped. The
			// attribute names are the camel-case property names, which fill reads unchanged. A
			// false boolean is still written because it is not null, while null strings are
			// omitted.
			Object value=descriptor.getWriteMethod()==null?null:wrapper.getPropertyValue(descriptor.getName());
			if(value!=null && isSimple(descriptor.getPropertyType())){
				element.addAttribute(descriptor.getName(), value.toString());
			}
		}
		return element;
	}
	
	private boolean isSimple(Class<?> type){
		// Only String and primitive boolean count; Boolean objects, ints, enums and lists never
		// pass, which is why rectangles, vertices and child lists need explicit code.
		return type==String.class || type==boolean.class;
	}
	
	private String toCamelCase(String name){
		StringBuilder sb=new StringBuilder();
		for(String part:name.split("-")){
			// The first part keeps its case and later parts are capitalized, so
			// "task-listener-bean" becomes taskListenerBean; a name without dashes passes through
			// unchanged.
			sb.append(sb.length()==0?part:StringUtils.capitalize(part));
		}
		return sb.toString();
	}
	
	private Point center(Node node){
		Rectangle rectangle=node.getRectangle();
		// Uses integer division: a rectangle at (150,225) with width 120 and height 45 gives
		// (210,247).
		return new Point(rectangle.getPoint().getX()+rectangle.getWidth()/2,rectangle.getPoint().getY()+rectangle.getHeight()/2);
	}
	
	private int intValue(Element element,String name){
		return Integer.parseInt(element.attributeValue(name));
	}
	
	private int[] intValues(String value,String separator){
		// The separator is a regular expression for String.split, and parts are trimmed, so "10,
		// 20" gives {10, 20}; a non-number throws NumberFormatException.
		String[] parts=value.split(separator);
		int[] values=new int[parts.length];
		for(int i=0;i<parts.length;i++){
			values[i]=Integer.parseInt(parts[i].trim());
		}
		return values;
	}
}

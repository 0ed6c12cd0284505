// Stand-in for the B4X library class Xml2Map that B4A compiles into the app's package: parses XML into nested Maps.
package com.dalvidex.rentandpassV2;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Each element becomes a key of its parent's Map: an element with only text gives a String, one with children or
 * attributes a Map (attributes under "Attributes", text under "Text"); repeated elements give a List.
 */
public class xml2map extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.dalvidex.rentandpassV2.xml2map");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.dalvidex.rentandpassV2.xml2map.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public String  _class_globals() throws Exception{
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public Map  parseXml(String _xml) throws Exception{
final java.util.ArrayDeque<Map.MyMap> _stack = new java.util.ArrayDeque<Map.MyMap>();
final java.util.ArrayDeque<StringBuilder> _texts = new java.util.ArrayDeque<StringBuilder>();
final Map.MyMap _root = new Map.MyMap();
_stack.push(_root);
DefaultHandler _handler = new DefaultHandler() {
@Override
public void startElement(String uri, String localName, String qName, Attributes attributes) {
Map.MyMap _m = new Map.MyMap();
if (attributes.getLength() > 0) {
Map.MyMap _att = new Map.MyMap();
for (int _i = 0; _i < attributes.getLength(); _i++) {
_att.put(attributes.getQName(_i),attributes.getValue(_i));}
_m.put("Attributes",_att);
}
_stack.push(_m);
_texts.push(new StringBuilder());
}
@Override
public void characters(char[] ch, int start, int length) {
_texts.peek().append(ch,start,length);
}
@Override
public void endElement(String uri, String localName, String qName) {
Map.MyMap _m = _stack.pop();
String _text = _texts.pop().toString().trim();
Object _value;
if (_m.isEmpty()) {
_value = _text;
} else {
if (_text.length() > 0) {
_m.put("Text",_text);}
_value = _m;
}
Map.MyMap _parent = _stack.peek();
Object _old = _parent.get(qName);
if (_old == null) {
_parent.put(qName,_value);
} else if (_old instanceof java.util.List) {
((java.util.List<Object>) _old).add(_value);
} else {
java.util.ArrayList<Object> _l = new java.util.ArrayList<Object>();
_l.add(_old);
_l.add(_value);
_parent.put(qName,_l);
}
}
};
SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(_xml)),_handler);
return (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), _root);
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

/*
 * Reads a GPX file with the DOM parser and turns each track point that sits directly under a track
 * segment into a Trackpoint holding consecutive ids, the trip id, latitude, longitude and
 * altitude. Entity expansion and external entities are switched off before parsing. Any failure,
 * from a parse error to a missing lat attribute, returns null instead of a partial array.
 */
package pl.norririo.library.gps;

import android.graphics.Color;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.norririo.library.models.Trackpoint;

public class GpxParser {

	public GpxParser() {

	}

	/**
	 * The array length counts every trkpt below the root, but only trkpt that are direct children
	 * of a trkseg fill slots, in document order; unfilled slots stay null. Ids run upward from
	 * startId: startId 100 with three points gives 100, 101 and 102.
	 */
	public static Trackpoint[] parseGpx(File file, long tripId, long startId) {
		Trackpoint[] trackpoints = null;
		try {
			Document doc;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			dbf.setExpandEntityReferences(false);
			// A parser that doesn't know these features throws ParserConfigurationException;
			// ignoring it lets parsing go on with only the expansion setting.
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(file);
			Element e = doc.getDocumentElement();
			NodeList nl = e.getElementsByTagName("trkseg");
			NodeList points = e.getElementsByTagName("trkpt");

			trackpoints = new Trackpoint[points.getLength()];
			int pointIndex = 0;
			long color;

			for (int i = 0; i < nl.getLength(); i++) {
				Node nNode = nl.item(i);
				NodeList nNl = nNode.getChildNodes();
				for (int j = 0; j < nNl.getLength(); j++) {

					// An extensions element with no element child, or with r, g or b missing,
					// throws, and the whole result becomes null.
					if (nNl.item(j).getNodeName().equals("extensions")) {
						// The first element inside extensions carries the r, g and b attributes;
						// whitespace text before it is skipped.
						NamedNodeMap attr = ((Element) nNl.item(j)).getElementsByTagName("*").item(0)
								.getAttributes();
						color = Color.rgb(Integer.parseInt(attr
								.getNamedItem("r").getNodeValue()), Integer
								.parseInt(attr.getNamedItem("g").getNodeValue()),
								Integer.parseInt(attr.getNamedItem("b").getNodeValue()));
					} else if (nNl.item(j).getNodeName().equals("trkpt")) {

						trackpoints[pointIndex] = new Trackpoint();
						trackpoints[pointIndex].setId(startId);
						trackpoints[pointIndex].setItemId(tripId);
						trackpoints[pointIndex].setLatitude(Double
								.parseDouble(nNl.item(j).getAttributes()
										.getNamedItem("lat").getNodeValue()));
						trackpoints[pointIndex].setLongitude(Double
								.parseDouble(nNl.item(j).getAttributes()
										.getNamedItem("lon").getNodeValue()));

						NodeList tmp = nNl.item(j).getChildNodes();
						// Child nodes include whitespace text, so each non-ele child before ele
						// writes 0.0 until ele overwrites it and the loop breaks; a trkpt with no
						// children never has setAltitude called.
						for (int x = 0; x < tmp.getLength(); x++) {
							if (tmp.item(x).getNodeName().equals("ele")) {
								trackpoints[pointIndex].setAltitude(
										getDouble(tmp.item(x).getTextContent()));
								break;
							} else {
								trackpoints[pointIndex].setAltitude(0.0);
							}
						}
						pointIndex++;
						startId++;

					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			trackpoints = null;
		}

		return trackpoints;
	}
	/**
	 * Returns 0 for text that isn't a number, so a malformed ele reads as altitude 0 instead of
	 * failing the whole file.
	 */
	private static double getDouble(final String s) {
	    double d = 0;
	    try {
	        d = Double.parseDouble(s);
	    } catch (NumberFormatException nfe) {
	    }
	    return d;
	}
}

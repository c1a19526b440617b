package be.landeto.commons.http.model.trafficevents;

/**
 * Adds nothing to TrafficEvent2; the class marks a speed trap (category 5).
 */
public class RadarTrafficEvent2 extends TrafficEvent2 {

}

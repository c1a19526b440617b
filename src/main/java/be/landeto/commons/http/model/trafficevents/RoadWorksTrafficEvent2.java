package be.landeto.commons.http.model.trafficevents;

/**
 * Adds nothing to TrafficEvent2; the class marks road works (category 4).
 */
public class RoadWorksTrafficEvent2 extends TrafficEvent2 {

}

package be.landeto.commons.http.model.trafficevents;

/**
 * Adds nothing to TrafficEvent; the class marks road works (category 4).
 */
public class RoadWorksTrafficEvent extends TrafficEvent {

}

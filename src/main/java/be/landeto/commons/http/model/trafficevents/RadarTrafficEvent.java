package be.landeto.commons.http.model.trafficevents;

/**
 * Adds nothing to TrafficEvent; the class marks a speed trap (category 5).
 */
public class RadarTrafficEvent extends TrafficEvent {

}

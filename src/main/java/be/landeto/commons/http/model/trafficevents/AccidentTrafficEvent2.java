package be.landeto.commons.http.model.trafficevents;

/**
 * Adds nothing to TrafficEvent2; the class marks an accident (category 2).
 */
public class AccidentTrafficEvent2 extends TrafficEvent2 {

}

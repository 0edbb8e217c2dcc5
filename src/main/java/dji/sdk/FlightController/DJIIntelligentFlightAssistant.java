package dji.sdk.FlightController;

/** The aircraft's intelligent flight assistant; the flight controller creates one for every product. */
public class DJIIntelligentFlightAssistant {
}

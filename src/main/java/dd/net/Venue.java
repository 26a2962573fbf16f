package dd.net;

/** A game server listed by the venue discovery service. */
public class Venue {

    private String name;
    private String address;

    public Venue(String name, String address) {
	this.name = name;
	this.address = address;
    }

    public String getName() {
	return name;
    }

    public String getAddress() {
	return address;
    }
}

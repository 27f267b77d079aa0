package hik.business.ga.streamclient;

public final class R {

    private R() {

    }
}

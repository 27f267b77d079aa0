// Part of the stand-in platform server (see StubServer): one part of the platform's services. A
// class stubs.server.<Name>Api with a no-argument constructor is found and registered on its own.
package stubs.server;

public interface Api {
    /** Adds this part's endpoints with server.route(method, path, handler). */
    void register(StubServer server);
}

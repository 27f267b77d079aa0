// Stand-in for the core client's logout listener (hik.common.hi core client, served by no registry).
package hik.common.hi.core.server.client.main.protocol;

public interface IHiLogoutListener {
    void beforeLogout();

    void logoutFinished();
}

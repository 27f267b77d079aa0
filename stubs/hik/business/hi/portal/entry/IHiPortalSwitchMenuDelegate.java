// Stand-in for the framework portal's menu-switch callback (hik.business.hi.portal.entry, part of
// the module framework, served by no registry).
package hik.business.hi.portal.entry;

public interface IHiPortalSwitchMenuDelegate {
    void completion();
}

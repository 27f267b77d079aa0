// Stand-in for the framework portal's entry interface (hik.business.hi.portal.entry, part of the
// module framework): what a module asks of the app's portal. The portal module implements it.
package hik.business.hi.portal.entry;

public interface IHiPortalEntry {
    void increaseMessageBadgeNum(String menuKey, int num);

    void clearMessageBadageNum(String menuKey);

    void switchToMenu(String menuKey, IHiPortalSwitchMenuDelegate delegate);
}

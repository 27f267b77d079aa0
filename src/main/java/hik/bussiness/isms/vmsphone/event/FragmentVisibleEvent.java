package hik.bussiness.isms.vmsphone.event;

/**
 * Tells whether an overlay fragment left the video screen visible (id 4103).
 */
public class FragmentVisibleEvent {

    private boolean fragmentVisible;
    private int eventId;

    public FragmentVisibleEvent(boolean fragmentVisible, int eventId) {
        this.fragmentVisible = fragmentVisible;
        this.eventId = eventId;
    }

    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    public int getEventId() {
        return eventId;
    }
}

package hik.bussiness.isms.vmsphone.resource;

/**
 * Contract of the video resource views.
 */
public interface VideoResourceContract {

    interface Presenter {
    }
}

package hik.common.isms.basic.base;

/**
 * <p>MVP Presenter 基类</p>
 */
public interface BasePresenter {
}

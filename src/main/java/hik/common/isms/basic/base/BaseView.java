package hik.common.isms.basic.base;

/**
 * <p>MVP View 基类</p>
 */
public interface BaseView<P> {

    void setPresenter(P presenter);

    boolean isActive();
}

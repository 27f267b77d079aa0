// Stand-in for the module framework's module message listener (hik.common.hi framework).
package hik.common.hi.framework.module.interfaces;

public interface IHiModuleMsgDelegate {
    void dispathMsgToModules(String messageBody);
}

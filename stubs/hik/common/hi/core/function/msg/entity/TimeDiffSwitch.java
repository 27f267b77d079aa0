// Stand-in for the framework's time-difference switch event (hik.common.hi core client).
package hik.common.hi.core.function.msg.entity;

public class TimeDiffSwitch {
    public boolean statusOn;
}

/*
 * Connects the filter screen to remote event data. The constructor creates a
 * RemoteMessageDataSource, stores the view and registers itself with it. getEventLevelAndRules
 * then forwards either the fetched rules and levels or the error code and message to that view.
 */
package hik.bussiness.isms.elsphone.center.filter;

import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.bussiness.isms.elsphone.data.MessageDataSource;
import hik.bussiness.isms.elsphone.data.RemoteMessageDataSource;
import hik.bussiness.isms.elsphone.data.bean.EventRulesAndLevels;

public class MessageFilterPresenter implements MessageFilterContract.Presenter{

    private MessageFilterContract.View mView;

    private MessageDataSource mDataSource;

    public MessageFilterPresenter(MessageFilterContract.View view){
        mDataSource = new RemoteMessageDataSource();
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void getEventLevelAndRules() {
        mDataSource.getEventLevelAndRules(new InfoCallback<EventRulesAndLevels>() {
            @Override
            public void onSuccess(EventRulesAndLevels data) {
                // A result is dropped when the view reports it is no longer active, so a callback
                // that arrives after the screen has gone touches nothing.
                if(mView.isActive()){
                    mView.showEventLevelAndRules(data);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if(mView.isActive()){
                    mView.showFailed(errorCode, message);
                }
            }
        });

    }
}

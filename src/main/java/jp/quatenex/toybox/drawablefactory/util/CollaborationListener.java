/*
 * Ties a background drawable factory to a foreground one. Set as the foreground factory's status
 * listener, it pauses the background factory whenever the foreground begins creating a drawable.
 * It resumes the background factory once the foreground's task count drops to zero after a create
 * completes, is cancelled or fails, so the background works only while the foreground has nothing
 * pending.
 */
package jp.quatenex.toybox.drawablefactory.util;

import jp.quatenex.toybox.drawablefactory.BitmapHolderDrawable;
import jp.quatenex.toybox.drawablefactory.BitmapStatusListener;
import jp.quatenex.toybox.drawablefactory.DrawableFactory;

/**
 * {@link DrawableFactory}のリスナーに設定でき、これとバックグラウンドで生成処理を行う(ListViewで使用)である
 * {@link DrawableFactory}を連携させるクラスである(メインの{@link DrawableFactory}のタスクが残っていない場合のみ
 * バックグラウンドで動く{@link DrawableFactory}は動くようにする)
 * 使い方は下記のとおり。<br/><br/>
 * ListView listView..<br/>
 * FIFO_DrawableFactory foregroundFactory..<br/>
 * LIFO_DrawableFactory bgFactory..<br/>
 * foregroundFactory.setBitmapStatusListener(new CollaborationListener(bgFactory));<br/><br/>
 */
public class CollaborationListener implements BitmapStatusListener {

    private DrawableFactory mBgFactory;

    public CollaborationListener(final DrawableFactory backgroundFactory) {
        mBgFactory = backgroundFactory;
    }

    @Override
    public void onPrepareCreate(DrawableFactory factory,
            BitmapHolderDrawable drawable) {
        // Paused on every foreground create, whether or not it is already paused.
        mBgFactory.pauseCreateTasks();
    }

    @Override
    public void onCompleteCreate(DrawableFactory factory,
            BitmapHolderDrawable drawable, boolean memoryCache) {
        checkTaskCountAndResumeBgFactory(factory);
    }

    @Override
    public void onCancelCreate(DrawableFactory factory,
            BitmapHolderDrawable drawable) {
        checkTaskCountAndResumeBgFactory(factory);
    }

    @Override
    public void onFailCreate(DrawableFactory factory,
            BitmapHolderDrawable drawable, Exception reason) {
        checkTaskCountAndResumeBgFactory(factory);
    }

    private void checkTaskCountAndResumeBgFactory(DrawableFactory factory) {
        // Checked after every finish, cancel or failure; while foreground tasks remain, the
        // background stays paused.
        if (factory.getTaskCount() <= 0) {
            mBgFactory.resumeCreateTasks();
        }
    }

}

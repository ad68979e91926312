/*
 * Handles the first option of the answer popup, acting on CircleOfWorkAdapter.instance with the
 * task id held in replyContent. A label containing "取消" (cancel) searches the adapter items for
 * the logged-in operator's praise on that task. If one is found, a PraiseDeleter thread is started
 * to remove it. Any other label starts a CommentSubmitRunnable thread for the task. Each branch
 * shows a loading dialog and passes it to its worker, and the popup is dismissed right after
 * either branch.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.view.View.OnClickListener;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.custview.LoadingDialog;

@Instrumented
final class PraiseOptionListener implements OnClickListener {
	private AnswerPopupWindow owner;
	private final String actionLabel;
	private final String replyContent;

	PraiseOptionListener(AnswerPopupWindow owner, String actionLabel,
			String replyContent) {
		this.owner = owner;
		this.actionLabel = actionLabel;
		this.replyContent = replyContent;

	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, PraiseOptionListener.class);
		
		// The branch is chosen by the visible label text, so the label set by the popup decides
		// whether this click adds or removes a praise.
		if (this.actionLabel.contains("取消")) {
			CircleOfWorkAdapter singleInstance = CircleOfWorkAdapter.instance;
			LoadingDialog loadingDialog = new LoadingDialog(
					singleInstance.context, "执行中...");

			loadingDialog.show();
			// 去被点的信息（replyContent 是它的 id）的点赞列表中找登录人，找到即删除
			search: for (int i = 0; i < singleInstance.items.size(); i++) {
				for (int j = 0; j < singleInstance.items.get(i)
						.getWorkcommentpraiselist().size(); j++) {
					// A praise is matched to the user by operator name, not by id, and the item by
					// comparing its info id with replyContent.
					if (singleInstance.items.get(i).getWcworkinfoid().equals(this.replyContent)
							&& singleInstance.items.get(i)
							.getWorkcommentpraiselist().get(j).getOpername()
							.equals(AppState.getInstance().operName)) {// 第i条信息的第j个人是登录人
						String praiseId = singleInstance.items
								.get(i).getWorkcommentpraiselist().get(j)
								.getWcworkcommentid();
						// The item and praise indices are passed along with the praise id.
						new Thread(new PraiseDeleter(singleInstance,
								praiseId, i, j, loadingDialog)).start();
						break search;
					}
				}
			}
		} else {
			CircleOfWorkAdapter singleInstance = CircleOfWorkAdapter.instance;
			LoadingDialog loadingDialog = new LoadingDialog(
					singleInstance.context, "执行中...");
			loadingDialog.show();
			new Thread(new CommentSubmitRunnable(singleInstance,
					this.replyContent, loadingDialog)).start();
		}
		this.owner.dismiss();
	}
}

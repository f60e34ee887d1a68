/*
 * Covers the Mine tab and the screens it opens: profile and counts, avatar upload, the
 * personal-info fields, credits, prize settings, password change and logout, settings, feedback,
 * the QR card and the invitation. open logs in, shows the tab and opens one entry, leaving the
 * menu in mine so later checks can read its views. Child results go back through deliver, and
 * SweetAlert prompts are accepted with confirm. Checks compare what the screens show against the
 * server store and the user info saved on the device.
 */
package com.telvetra.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.im.qmain.EmModel;
import com.telvetra.app.project.utils.CustomerUtil;
import com.telvetra.app.qlearn.login.LoginActivity;
import com.telvetra.app.qlearn.mine.*;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.teacher.ui.*;
import com.telvetra.app.sharepreference.SharePreferenceUtil;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import apiserver.Store;

/** The Mine tab: profile, avatar, credits, prizes, password, settings, feedback, QR card, invitation, log out. */
public class MineTest extends AppTestBase {

    /**
     * Set by every call of open, so it is only valid after open in the same test.
     */
    private MenuActivity mine;

    /** Logs in, shows the Mine tab and taps one of its entries (0: none). */
    private <T extends Activity> T open(int entry, Class<T> cls) {
        mine = loginAsTeacher();
        click(mine, R.id.mine_tab);
        if (entry == 0) {
            // With entry 0 only the tab is shown, and the caller reads the views through mine.
            return null;
        }
        click(mine, entry);
        return next(mine, cls);
    }

    private Store.User teacher() {
        return server.store().findUser("101");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The finished child's result, to its parent. */
    private static void deliver(Activity from, Activity child) {
        // The child's start intent lets the parent's shadow match the original request, so
        // onActivityResult runs with the child's result code and data.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    private static void tapRow(Activity a, String label) {
        ((View) findByText(a.getWindow().getDecorView(), label).getParent()).performClick();
        idle();
    }

    private static int rows(XListView lv) {
        // Returns -1 before any adapter is set, so a wait for a count keeps polling. Once set, it
        // counts only the wrapped data rows, without header and footer.
        return lv.getAdapter() == null ? -1 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void confirm() {
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        idle();
    }

    @Test
    public void mineTabShowsProfileAndCounts() {
        open(0, null);
        // The share count loads asynchronously, so the test waits for it to match the store before
        // reading the other fields.
        waitFor(() -> text(mine, R.id.mine_share_tv).equals("" + teacher().share_count));
        assertEquals("王老师" + TEACHER_MOBILE, text(mine, R.id.mine_name) + text(mine, R.id.mine_id));
        // The praise and comment labels joined must be made only of digits, so both show numbers.
        assertTrue((text(mine, R.id.mine_praize_tv) + text(mine, R.id.mine_comment_tv)).matches("\\d+"));
    }

    @Test
    public void avatarIsPickedUploadedAndSaved() throws Exception {
        final MineInfoActivity info = open(R.id.to_mine_info, MineInfoActivity.class);
        // A real 8x8 PNG in its own folder gives the picker exactly one image, which is then
        // picked as image 0.
        File png = new File(info.getCacheDir(), "pics/me.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImagePicker.getInstance().setImageFolder(png.getParentFile());
        click(info, R.id.user_avatar);
        ImageGridActivity grid = next(info, ImageGridActivity.class);
        grid.onImageClicked(0);
        deliver(info, grid);
        // The server stores the avatar as uploads/ followed by the upload's name. The stored bytes
        // must equal the file, so it was sent unchanged.
        waitFor(() -> teacher().avatar.startsWith("uploads/"));
        String name = teacher().avatar.substring("uploads/".length());
        assertArrayEquals(Files.readAllBytes(png.toPath()), server.store().getUploads().get(name).bytes);
        // The user info saved on the device must then point at the same upload.
        waitFor(() -> CustomerUtil.getUserInfo(info).avatarInfo.fileurl_02.contains(name));
    }

    /** The field of one of 个人信息's entries. */
    private static TextView entry(Activity info, int id) {
        // Each info entry is an included layout, and its value is the name view inside it.
        return (TextView) info.findViewById(id).findViewById(R.id.name);
    }

    @Test
    public void infoShowsTheSchoolAndSavesGenderAndNickname() {
        final MineInfoActivity info = open(R.id.to_mine_info, MineInfoActivity.class);
        assertEquals("示例实验中学初一(1)班", entry(info, R.id.mine_school).getText().toString());
        click(info, R.id.mine_gender);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Gender item 0 is saved as male both in the local user info and on the server.
        waitFor(() -> "male".equals(CustomerUtil.getUserInfo(info).sex));
        assertEquals("male", teacher().sex);
        entry(info, R.id.mine_name).setText("王晓");
        // The nickname is saved on the IME done action, not on each keystroke.
        entry(info, R.id.mine_name).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "王晓".equals(text(mine, R.id.mine_name)));
        // A fresh MineInfoActivity shows the saved name, so the name was kept and not just left in
        // the old field.
        assertEquals("王晓 王晓", teacher().name + " " + entry(launch(MineInfoActivity.class, new Intent()), R.id.mine_name).getText());
    }

    @Test
    public void creditsShowBalanceAndPagedHistoryAndRules() {
        // A second copy is built from the first screen's intent, so its lifecycle can be driven
        // through the controller below.
        ActivityController<MyIntegralActivity> c = Robolectric.buildActivity(MyIntegralActivity.class,
                open(R.id.mine_score_rl, MyIntegralActivity.class).getIntent()).setup();
        final MyIntegralActivity credits = c.get();
        final XListView lv = (XListView) credits.findViewById(R.id.integer_lv);
        final String balance = "" + server.store().creditsBalance("101");
        // The first page shows 10 entries, along with the balance the store computes for user 101.
        waitFor(() -> rows(lv) == 10 && balance.equals(text(credits, R.id.tv_integeral_remian)));
        lv.getFooterView().performClick();
        waitFor(() -> rows(lv) == 12);
        click(credits, R.id.tv_rule);
        next(credits, IntegralRuleActivity.class);
        // Coming back to the front reloads from the first page, so the list drops from 12 back to
        // 10.
        c.pause().stop().restart().resume();
        waitFor(() -> rows(lv) == 10);
    }

    @Test
    public void prizeIsCreatedForAClassListedAndDeletedAfterConfirmation() {
        PraizeSettingActivity prizes = open(R.id.mine_priase_set, PraizeSettingActivity.class);
        final XListView lv = (XListView) prizes.findViewById(R.id.lv);
        // Two prize settings are seeded.
        waitFor(() -> rows(lv) == 2);
        click(prizes, R.id.tv_new);
        NewPraizeActivity form = next(prizes, NewPraizeActivity.class);
        tapRow(form, "奖项名称");
        SelectPraizeTypeActivity types = next(form, SelectPraizeTypeActivity.class);
        final ListView typeList = (ListView) types.findViewById(R.id.lv);
        waitFor(() -> typeList.getAdapter() != null && typeList.getAdapter().getCount() == 4);
        // Type item 3 and class item 1 are expected to be saved as prize 4 and class 12.
        shadowOf(typeList).performItemClick(3);
        deliver(form, types);
        tapRow(form, "班级");
        AlertDialog classes = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(classes).clickOnItem(1);
        classes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        type(form, R.id.et_num, "5");
        // A non-numeric credit value is refused with a toast before anything is sent.
        type(form, R.id.et_jifen, "abc");
        click(form, R.id.bt_submit);
        waitForToast("请输入数字");
        type(form, R.id.et_jifen, "20");
        ConnectivityManager cm = form.getSystemService(ConnectivityManager.class);
        // The current network is saved so it can be restored after the offline attempt.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(form, R.id.bt_submit);
        // Offline, the submit sends nothing and the button stays enabled, so the same form can be
        // retried.
        assertTrue(form.findViewById(R.id.bt_submit).isEnabled());
        shadowOf(cm).setActiveNetworkInfo(network);
        click(form, R.id.bt_submit);
        waitForToast("设置成功");
        deliver(prizes, form);
        waitFor(() -> rows(lv) == 3);
        Store.PrizeSetting made = server.store().getPrizeSettings().get(2);
        // The fields are joined in the order class, prize, credits, count: 12/4/20/5.
        assertEquals("12/4/20/5", made.class_id + "/" + made.prize_id + "/" + made.credits + "/" + made.num);

        // The long-press listener is called directly at position 1. Nothing is deleted until the
        // prompt is confirmed, which the count of 3 checks.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        idle();
        assertEquals(3, server.store().getPrizeSettings().size());
        confirm();
        waitFor(() -> rows(lv) == 2);
        assertFalse(server.store().getPrizeSettings().contains(made));
    }

    @Test
    public void passwordIsChangedThenLogOutAndLoginNeedsTheNewOne() {
        SettingActivity settings = open(R.id.mine_setting_rl, SettingActivity.class);
        click(settings, R.id.modify_password_btn);
        MyAmendPwdActivity pwd = next(settings, MyAmendPwdActivity.class);
        type(pwd, R.id.old_pwd, TEACHER_PASSWORD);
        type(pwd, R.id.update_pwd, "654321");
        type(pwd, R.id.re_update_pwd, "654322");
        click(pwd, R.id.que_update_pwd);
        // Mismatched new passwords are refused on the device with an error on the confirm field.
        assertEquals("两次密码不一致", ((TextView) pwd.findViewById(R.id.re_update_pwd)).getError().toString());
        type(pwd, R.id.re_update_pwd, "654321");
        click(pwd, R.id.que_update_pwd);
        waitForToast("修改成功");
        assertTrue(pwd.isFinishing());

        clickText(settings, "退出登录");
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Logging out clears the saved token to an empty string, logs out of chat and finishes
        // both the settings screen and the menu.
        assertEquals("", new SharePreferenceUtil(settings, "userLogin").getToken());
        assertFalse(EMHelper.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing() && mine.isFinishing());
        final LoginActivity again = launch(LoginActivity.class, started);
        type(again, R.id.login_username, TEACHER_MOBILE);
        type(again, R.id.login_password, TEACHER_PASSWORD);
        click(again, R.id.btn_login);
        // After the change the old password is refused and the new one is accepted.
        waitForToast("用户名或密码错误");
        type(again, R.id.login_password, "654321");
        click(again, R.id.btn_login);
        waitFor(() -> again.isFinishing());
    }

    @Test
    public void settingsClearTheCacheStoreTheSwitchesAndOpenAbout() throws Exception {
        // A 2048-byte cache file makes sure the shown cache size is not zero before clearing.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.bin").toPath(), new byte[2048]);
        SettingActivity settings = open(R.id.mine_setting_rl, SettingActivity.class);
        assertFalse("(0B)".equals(text(settings, R.id.cacheTv)));
        tapRow(settings, "清除缓存");
        confirm();
        // After confirming, the label shows (0B) and the cache directory is empty.
        assertEquals("(0B)", text(settings, R.id.cacheTv));
        assertEquals(0, settings.getCacheDir().list().length);

        EmModel model = EMHelper.getInstance().getModel();
        click(settings, R.id.switch_sound);
        assertFalse(model.getSettingMsgSound());
        // Turning notifications off also hides the sound row.
        click(settings, R.id.switch_notification);
        assertFalse(model.getSettingMsgNotification());
        assertFalse(settings.findViewById(R.id.sound_layout).isShown());
        click(settings, R.id.about_us_btn);
        assertTrue(text(next(settings, AboutActivity.class), R.id.about_version).startsWith("版本"));
    }

    @Test
    public void feedbackIsSentAndEmptyContactIsRefused() {
        FeedbackActivity feedback = open(R.id.mine_opinion_rl, FeedbackActivity.class);
        // 120 characters leave 380, so the counter counts down from 500.
        type(feedback, R.id.content, "字".repeat(120));
        assertEquals("380", text(feedback, R.id.tv_remian));
        type(feedback, R.id.content, "希望增加作业模板");
        click(feedback, R.id.bt_commit);
        waitForToast("联系方式不能为空");
        // A missing contact is refused before anything is sent, so no suggestion is stored.
        assertTrue(server.store().getSuggestions().isEmpty());
        type(feedback, R.id.contact, TEACHER_MOBILE);
        click(feedback, R.id.bt_commit);
        // A SweetAlert dialog marks a successful send; confirming it closes the screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("希望增加作业模板", server.store().getSuggestions().get(0).content);
        confirm();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void qrCardShowsTheUsersCode() throws Exception {
        QrCodeCardActivity card = open(R.id.mine_code_rl, QrCodeCardActivity.class);
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrCodeImg)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] px = new int[w * h];
        qr.getPixels(px, 0, w, 0, 0, w, h);
        // The image's pixels are decoded with ZXing. The text must hold add_friend and the user's
        // chat id.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, px)))).getText();
        assertTrue(code, code.contains("add_friend") && code.contains("im101"));
    }

    @Test
    public void invitationCopiesTheCodeAndSharingEarnsPoints() {
        CopyInvitationFriendActivity first = open(R.id.mine_invent_friend_rl, CopyInvitationFriendActivity.class);
        // A second copy is built from the first screen's intent so that its pause and resume can
        // be driven below.
        ActivityController<CopyInvitationFriendActivity> c =
                Robolectric.buildActivity(CopyInvitationFriendActivity.class, first.getIntent()).setup();
        CopyInvitationFriendActivity invite = c.get();
        click(invite, R.id.tv_invation_copy);
        waitForToast("已复制到剪贴板");
        ClipboardManager clip = invite.getSystemService(ClipboardManager.class);
        assertEquals(text(invite, R.id.tv_invation_code), clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The count is read before sharing, so exactly one credited share is expected.
        final int shares = teacher().share_count;
        click(invite, R.id.bt_invation);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.platform_btn1).performClick();
        // The share count only rises once the screen is back in front, which the controller's
        // pause, stop, restart and resume cycle brings about.
        c.pause().stop().restart().resume();
        waitFor(() -> teacher().share_count == shares + 1);
    }
}

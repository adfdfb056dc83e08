/*
 * Builds a remote-control side menu with a group list and an option list, and applies the chosen
 * option to saved settings and to the running PlayerActivity. The constructor inflates every view,
 * sizes the lists from the text size, fills a sub-popup with the local address and a ZXing QR
 * code, and wires the adapters and key and focus listeners. showMenu opens the popup and rebuilds
 * the option list. handleKey and selectItem then move the static groupIndex, selectedIndex and
 * focusArea cursors and call applyOption. Each handled input restarts a ten-second auto-hide
 * timer. The callback must be a PlayerActivity.MenuCallbackImpl before any option that reaches the
 * activity is applied.
 */
package app.channel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.player.activity.PlayerActivity;
import com.player.activity.PlayerActivityHandler;
import com.player.diyp2020.R;
import com.player.utils.AppUtil;
import com.player.utils.WebDiyServer;
import com.player.views.RVListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import app.player.model.CategoryList;
import app.crashreport.ChannelLoader;
import app.crashreport.NetUtils;
import setting.MySettings;

public class PlayerMenu {

    /**
     * Used only as the anchor view passed to showAtLocation for each popup opened here.
     */
    public View anchorView;
    public RVListView itemList;
    public RVListView groupList;
    public OptionAdapter groupAdapter;
    public SettingAdapter itemAdapter;
    public GroupList groups;
    /**
     * Static, so it is shared by every PlayerMenu instance. It is an index into groups, starts at
     * 0, and resetSelection sets it back to 0.
     */
    public static int groupIndex;
    /**
     * Static index into the url list of the current group. handleKey keeps it between 0 and that
     * list's size minus 1 while moving.
     */
    public static int selectedIndex;
    public Context context;
    public View listLayout;
    /**
     * Value 1 means the group list has focus, and 0 or below means the option list has focus.
     * Value -1 comes from showMenu or resetSelection when focusGroupsFirst is false, and up or
     * down turns it into 0.
     */
    public static int focusArea = 1;

    /**
     * Created lazily by the first showMenu call and reused after that. hideMenu and the other
     * dismiss calls need it to exist, so showMenu must run first.
     */
    public PopupWindow menuPopup;
    /**
     * Created only in applyOption when the sub-menu item is chosen. The options button click
     * dismisses it.
     */
    public PopupWindow subPopup;

    /**
     * Created on the first scheduleAutoHide call and reused, so removeCallbacks can always find
     * the pending post.
     */
    public Runnable hideTask;
    /**
     * Chooses which list gets focus when the menu opens or is reset: the group list (1) or the
     * option list (-1).
     */
    public boolean focusGroupsFirst = true;
    /**
     * applyOption and clearCache cast this to PlayerActivity.MenuCallbackImpl to reach the
     * activity, so any other implementation fails with ClassCastException there.
     */
    public MenuCallback callback;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the hide task runs on that
     * thread.
     */
    public Handler handler = new Handler();
    public View optionsView;
    public ImageView qrImage;
    public Button optionsButton;
    public View subMenuView;
    public TextView infoText;
    public CategoryList playlistData;
    /**
     * Set true by selectItem and false by Enter or center in handleKey. Only the floating-window
     * item reads it.
     */
    public boolean pendingRefresh = false;
    public TextView titleText;

    /**
     * The only member shown is a private static helper, and no abstract method is declared here.
     */
    public interface MenuCallback {
        // Decodes the strings stored in scrambled form
        private static String decode(String encoded) {
            // Keeps the input length, converting each char by a rule chosen from its position.
            StringBuilder builder = new StringBuilder();
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x317a6));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x580e433e));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0xe8af0ec4));
                        break;
                    default:
                        builder.append((char) ~chars[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    /**
     * Static list that each constructor call refills with three entries. Option type 8 reads it
     * with selectedIndex, so that group must not offer more than three items.
     */
    public static ArrayList<String> choiceLabels;

    /**
     * Builds every view once. Popups are created later by showMenu and applyOption, and they reuse
     * these views.
     */
    public PlayerMenu(Context context, CategoryList playlistData) {
        this.context = context;
        this.playlistData = playlistData;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate layouts
        anchorView = inflater.inflate(R.layout.layout001d, null);
        listLayout = inflater.inflate(R.layout.layout0036, null);
        itemList = listLayout.findViewById(R.id.id00cc);
        groupList = listLayout.findViewById(R.id.id00cd);

        // Adjust list width based on text size
        TextView textView = new TextView(this.context);
        // Measures a fixed label at the menu text size, and both lists take that pixel width, so
        // the list width scales with Dimens.textSize.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
        int textWidth = (int) textView.getPaint().measureText(decode("").intern());

        ViewGroup.LayoutParams groupParams = groupList.getLayoutParams();
        groupParams.width = textWidth;
        groupList.setLayoutParams(groupParams);

        ViewGroup.LayoutParams itemParams = itemList.getLayoutParams();
        itemParams.width = textWidth;
        itemList.setLayoutParams(itemParams);

        // Main options panel
        optionsView = inflater.inflate(R.layout.layout0038, null);

        // Settings/subMenu popup
        subMenuView = inflater.inflate(R.layout.layout0040, null);
        infoText = subMenuView.findViewById(R.id.id0167);
        qrImage = subMenuView.findViewById(R.id.id0168);
        optionsButton = subMenuView.findViewById(R.id.id0169);

        // Info text with the local address
        infoText.setText(new StringBuilder(decode("").intern()).append(NetUtils.getLocalIpAddress()).append(decode("").intern()).append(WebDiyServer.PORT).toString());
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);

        // Button size
        ViewGroup.LayoutParams buttonParams = optionsButton.getLayoutParams();
        // The button is one fifth of the screen width and one item row tall. Its text is 1.2 times
        // the menu text size, for example 30 px becomes 30 * 12 / 10 = 36 px.
        buttonParams.width = Dimens.screenSize.x / 5;
        buttonParams.height = Dimens.itemHeight;
        optionsButton.setLayoutParams(buttonParams);
        optionsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize * 12 / 10);

        // Render the barcode bitmap
        String qrContent = decode("").intern() + NetUtils.getLocalIpAddress() + decode("").intern() + "";
        // The QR side is two fifths of the screen height, for example 1080 * 2 / 5 = 432 px.
        int qrSize = Dimens.screenSize.y * 2 / 5;
        Bitmap qrBitmap = null;
        // Each hint is added only when its value is non-empty, and ZXing uses its own default for
        // any hint left out.
        String firstHintValue = decode("").intern();
        String secondHintValue = decode("").intern();
        String thirdHintValue = decode("").intern();

        // Empty content or a negative size skips encoding, and qrBitmap stays null.
        if (!TextUtils.isEmpty(qrContent)) {
            if (qrSize >= 0) {
                Hashtable<EncodeHintType, String> hints = null;
                try {
                    hints = new Hashtable<>();
                    if (!TextUtils.isEmpty(firstHintValue)) {
                        hints.put(EncodeHintType.CHARACTER_SET, firstHintValue);
                    }
                    if (!TextUtils.isEmpty(secondHintValue)) {
                        hints.put(EncodeHintType.ERROR_CORRECTION, secondHintValue);
                    }
                    if (!TextUtils.isEmpty(thirdHintValue)) {
                        hints.put(EncodeHintType.MARGIN, thirdHintValue);
                    }
                    // The matrix is requested at qrSize by qrSize pixels, so the loops below read
                    // one module bit per output pixel.
                    BitMatrix bitMatrix = new QRCodeWriter().encode(qrContent, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
                    int[] pixels = new int[qrSize * qrSize];

                    // The pixels are stored row-major at y * qrSize + x, for example pixel (5, 2)
                    // at size 432 lands at 869. Set bits become black and clear bits white.
                    for (int y = 0; y < qrSize; ++y) {
                        for (int x = 0; x < qrSize; ++x) {
                            if (bitMatrix.get(x, y)) {
                                pixels[y * qrSize + x] = Color.BLACK;
                            } else {
                                pixels[y * qrSize + x] = Color.WHITE;
                            }
                        }
                    }
                    qrBitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888);
                    qrBitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }

        BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(), qrBitmap);
        qrImage.setImageDrawable(drawable);

        ViewGroup.LayoutParams qrParams = qrImage.getLayoutParams();
        // The view gets the same two-fifths size as the bitmap, so the code is shown without
        // scaling.
        qrParams.height = qrParams.width = Dimens.screenSize.y * 2 / 5;
        qrImage.setLayoutParams(qrParams);

        optionsButton.setOnClickListener(new View.OnClickListener() {
            // Decodes the strings stored in scrambled form
            private static String decode(String encoded) {
                StringBuilder builder = new StringBuilder();
                char[] chars = encoded.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 4) {
                        case 0:
                            builder.append((char) (chars[i] ^ 0x345d6));
                            break;
                        case 1:
                            builder.append((char) (chars[i] ^ 0x581d3c3d));
                            break;
                        case 2:
                            builder.append((char) (chars[i] ^ 0x1d832347));
                            break;
                        default:
                            builder.append((char) ~chars[i]);
                            break;
                    }
                }
                return builder.toString();
            }

            @Override
            public void onClick(View v) {
                // Swaps the small address popup for a full-screen options panel. subPopup exists
                // here because the button is visible only inside it.
                subPopup.dismiss();
                PopupWindow optionsPopup = new PopupWindow(optionsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // An alpha of 191 out of 255 gives roughly 75 percent opaque black over the
                // player.
                optionsPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(191, 0, 0, 0)));
                optionsPopup.setFocusable(true);
                optionsPopup.setOutsideTouchable(true);
                optionsPopup.update();
                optionsPopup.showAtLocation(anchorView, Gravity.START, 0, 0);
                // The side menu is closed as well, so only the options panel stays on screen.
                menuPopup.dismiss();
            }
        });

        // The panel title combines the local IP, the server port and the app name from AppUtil.
        titleText = optionsView.findViewById(R.id.id013f);
        titleText.setText(new StringBuilder(decode("").intern())
                .append(NetUtils.getLocalIpAddress())
                .append(decode("").intern())
                .append(WebDiyServer.PORT)
                .append(decode("").intern())
                .append(AppUtil.INSTANCE.getAppName())
                .append(decode("").intern()).toString());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);

        // Built from the current channel's urls. refreshSubList rebuilds it each time so that it
        // follows channel changes.
        groups = GroupList.from(playlistData.currentChannel().urls);

        groupAdapter = new OptionAdapter(this.context, groups);
        groupList.setAdapter(groupAdapter);
        groupAdapter.listener = new ItemSelectListener(this);

        // Keys are taken on the whole list layout, and showMenu requests focus on it so these
        // listeners receive D-pad events.
        listLayout.setOnKeyListener(new KeyHandler(this));
        itemList.setFocusListener(new FocusListener(this));

        choiceLabels = new ArrayList<>();
        choiceLabels.add(decode("").intern());
        choiceLabels.add(decode("").intern());
        choiceLabels.add(decode("").intern());

    }

    // Decodes the strings stored in scrambled form
    private static String decode(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        // The rule repeats every four chars, for example a six-char input uses rules 0, 1, 2, 3,
        // 0, 1. Casting an XOR result to char keeps its low 16 bits, and rule 3 takes the bitwise
        // complement.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x42257));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x587009f0));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x83d7d914));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Restarts a 10-second countdown. Removing the old post first keeps at most one hide pending,
     * so each key press or selection pushes the hide back.
     */
    public final void scheduleAutoHide() {
        if (hideTask == null) {
            hideTask = new HideTask(this);
        } else {
            handler.removeCallbacks(hideTask);
        }
        handler.postDelayed(hideTask, 10000L);
    }

    /**
     * Entry for a direct item pick. It sets pendingRefresh so that applyOption can tell this path
     * from the Enter key.
     */
    public void selectItem(int index) {
        selectedIndex = index;
        pendingRefresh = true;
        applyOption();
        scheduleAutoHide();
    }

    /**
     * Runs the clear only when the typed text equals a fixed confirmation string. Any other input
     * shows a different toast and changes nothing.
     */
    public void clearCache(EditText input, DialogInterface dialog, int which) {
        String msg;
        if (input.getText().toString().equals(decode("").intern())) {
            MySettings.get().clearSettings();
            File cacheDir = new File(CategoryList.cacheDir);
            // listFiles returns null when the path is not a readable directory, so both the exists
            // check and the null check guard the loop.
            File[] files = cacheDir.exists() ? cacheDir.listFiles() : null;
            if (files != null) {
                for (File f : files) {
                    // Only direct children are deleted. File.delete does not remove a directory
                    // that still has contents.
                    f.delete();
                }
            }
            ChannelLoader.listText = "";
            ((PlayerActivity.MenuCallbackImpl) callback).activity.handler.sendEmptyMessage(PlayerActivityHandler.RELOAD);
            msg = decode("").intern();
        } else {
            msg = decode("").intern();
        }
        AppUtil.INSTANCE.showToast(msg);
    }

    /**
     * Handles only ACTION_DOWN, so a key's matching up event does not move the cursor twice.
     */
    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Any value of 0 or below is normalised to 0 here, so the -1 start state behaves
                // as the option list.
                if (focusArea <= 0) {
                    focusArea = 0;
                    if (selectedIndex > 0) {
                        selectedIndex--;
                        // Both the old and the new row are redrawn so the highlight moves, for
                        // example moving from 3 to 2 redraws rows 3 and 2.
                        itemAdapter.notifyItemChanged(selectedIndex + 1);
                        itemAdapter.notifyItemChanged(selectedIndex);
                        itemList.scrollToItem(selectedIndex);
                    }
                } else if (focusArea == 1) {
                    if (groupIndex > 0) {
                        groupIndex--;
                        // The option list is rebuilt for the new group before the group rows
                        // redraw.
                        refreshSubList();
                        groupAdapter.notifyItemChanged(groupIndex + 1);
                        groupAdapter.notifyItemChanged(groupIndex);
                    }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (focusArea <= 0) {
                    focusArea = 0;
                    // The upper bound is the last index of the current group's urls. With 4 items,
                    // selectedIndex stops at 3.
                    if (selectedIndex < groups.get(groupIndex).urls.size() - 1) {
                        selectedIndex++;
                        itemAdapter.notifyItemChanged(selectedIndex - 1);
                        itemAdapter.notifyItemChanged(selectedIndex);
                        itemList.scrollToItem(selectedIndex);
                    }
                } else if (focusArea == 1) {
                    if (groupIndex < (groups.size() - 1)) {
                        groupIndex++;
                        refreshSubList();
                        groupAdapter.notifyItemChanged(groupIndex - 1);
                        groupAdapter.notifyItemChanged(groupIndex);
                    }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (focusArea == 1) {
                    focusArea--;
                    // Moving from the group list into the option list always starts at the first
                    // option.
                    selectedIndex = 0;
                    groupAdapter.notifyItemChanged(groupIndex);
                    itemAdapter.notifyItemChanged(selectedIndex);
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (focusArea <= 0) {
                    focusArea++;
                    groupAdapter.notifyItemChanged(groupIndex);
                    itemAdapter.notifyItemChanged(selectedIndex);
                }
                break;

            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Enter acts only while the option list has focus. Clearing pendingRefresh marks
                // this as the key path rather than selectItem.
                if (focusArea == 0) {
                    pendingRefresh = false;
                    applyOption();
                }
                break;

            default:
                handled = false;
                break;
        }

        // Every recognised key restarts the auto-hide timer, whether or not the cursor moved.
        if (handled) {
            scheduleAutoHide();
            return false;
        }
        return false;
    }

    /**
     * Rebuilds groups from the current channel and installs a new adapter for
     * groups.get(groupIndex). If any step throws, the trace is printed and the list keeps its
     * previous adapter.
     */
    public void refreshSubList() {
        try {
            groups = GroupList.from(playlistData.currentChannel().urls);
            itemAdapter = new SettingAdapter(context, groups.get(groupIndex));
            itemList.setAdapter(itemAdapter);
            itemAdapter.listener = new SubItemSelectListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to a group directly, then rebuilds its option list and redraws every group row.
     */
    public void selectGroup(int index) {
        groupIndex = index;
        refreshSubList();
        groupAdapter.notifyDataSetChanged();
        scheduleAutoHide();
    }

    public void hideMenu() {
        // Throws NullPointerException if showMenu has never run, because menuPopup is created
        // there.
        menuPopup.dismiss();
    }

    /**
     * Cancels the pending hide and puts focus and groupIndex back to their opening state.
     * selectedIndex is left unchanged.
     */
    public void resetSelection() {
        handler.removeCallbacks(hideTask);
        if (focusGroupsFirst) {
            focusArea = 1;
        } else {
            focusArea = -1;
        }
        groupIndex = 0;
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the item at groupIndex and selectedIndex, maps its group's name to an option type from
     * 0 to 10, and acts on that item. Both indices must be in range and itemAdapter must exist, so
     * refreshSubList has to have run first.
     */
    public final void applyOption() {
        String item = groups.get(groupIndex).urls.get(selectedIndex);
        String groupName = groups.get(groupIndex).name;
        // Map the group name to the kind of option it holds
        int optionType;
        // Matches on hashCode first, then equals confirms the exact text, so a name with the same
        // hash but different text falls through to -1. Type -1 does nothing except the final
        // redraw.
        switch (groupName.hashCode()) {
            case 67316076:
                optionType = groupName.equals(decode("").intern()) ? 8 : -1;
                break;
            case 635630334:
                optionType = groupName.equals(decode("").intern()) ? 10 : -1;
                break;
            case 660855327:
                optionType = groupName.equals(decode("").intern()) ? 4 : -1;
                break;
            case 781717710:
                optionType = groupName.equals(decode("").intern()) ? 7 : -1;
                break;
            case 810714924:
                optionType = groupName.equals(decode("").intern()) ? 9 : -1;
                break;
            case 928183580:
                optionType = groupName.equals(decode("").intern()) ? 6 : -1;
                break;
            case 932176382:
                optionType = groupName.equals(decode("").intern()) ? 1 : -1;
                break;
            case 1002714896:
                optionType = groupName.equals(decode("").intern()) ? 0 : -1;
                break;
            case 1081946996:
                optionType = groupName.equals(decode("").intern()) ? 2 : -1;
                break;
            case 1105199167:
                optionType = groupName.equals(decode("").intern()) ? 5 : -1;
                break;
            case 1200063975:
                optionType = groupName.equals(decode("").intern()) ? 3 : -1;
                break;
            default:
                optionType = -1;
                break;
        }
        String str;
        switch (optionType) {
            case 0:
                if (callback != null) {
                    PlayerActivity.MenuCallbackImpl cb = (PlayerActivity.MenuCallbackImpl) callback;
                    // The chosen index is stored in the static CategoryList.sourceIndex before the
                    // channel list reloads, so the reload reads the new source.
                    CategoryList.sourceIndex = selectedIndex;
                    PlayerActivity.reloadChannelList(cb.activity);
                }
                break;

            case 1:
                MySettings.get().saveScreenScale(selectedIndex);
                if (callback != null) {
                    PlayerActivity.MenuCallbackImpl cb = (PlayerActivity.MenuCallbackImpl) callback;
                    // The scale goes to both the main and the backup video view so that switching
                    // between them keeps the same scale.
                    cb.activity.videoView.setScreenScale(selectedIndex);
                    cb.activity.backupVideoView.setScreenScale(selectedIndex);
                }
                break;

            case 2:
                MySettings.get().saveMediaCodec(selectedIndex);
                if (callback != null) {
                    PlayerActivity activity = ((PlayerActivity.MenuCallbackImpl) callback).activity;
                    // The flag is set before reloadPlayer so the reload rebuilds the player with
                    // the saved codec choice.
                    activity.videoView.needsReload = true;
                    activity.reloadPlayer();
                }
                break;

            case 3:
                // Toggles hiding for the category named by the item. The toast then reads the new
                // state back.
                MySettings.get().toggleHideCategory(item);
                if (MySettings.get().isCategoryHide(item)) {
                    str = item + decode("").intern();
                } else {
                    str = item + decode("").intern();
                }
                AppUtil.INSTANCE.showToast(str);
                if (callback != null) {
                    PlayerActivity.MenuCallbackImpl cb = (PlayerActivity.MenuCallbackImpl) callback;
                    // The static channel data is rebuilt from the activity's channel source so
                    // that the hide setting is applied to the lists.
                    PlayerActivity.channelData = new CategoryList(cb.activity.channelSource);
                    cb.activity.reloadChannels();
                }
                break;

            case 4:
                // These three types only persist the choice, and nothing on screen changes here.
                MySettings.get().saveChannelListStyle(selectedIndex);
                break;

            case 5:
                MySettings.get().saveTimeOut(selectedIndex);
                break;

            case 6:
                MySettings.get().saveProvince(item);
                break;

            case 7:
                if (callback != null) {
                    int index = selectedIndex;
                    PlayerActivity.MenuCallbackImpl cb = (PlayerActivity.MenuCallbackImpl) callback;
                    // Indices 0 to 3 each open a different prompt on the activity, and any other
                    // index does nothing.
                    if (index == 0) PlayerActivity.askChannelUrl(cb.activity);
                    else if (index == 1) PlayerActivity.askUserAgent(cb.activity);
                    else if (index == 2) PlayerActivity.askSplashPng(cb.activity);
                    else if (index == 3) PlayerActivity.askEpgServer(cb.activity);
                }
                break;

            case 8:
                // Throws IndexOutOfBoundsException when selectedIndex is 3 or more, because
                // choiceLabels holds three entries.
                MySettings.get().saveChoice(choiceLabels.get(selectedIndex));
                str = decode("").intern();
                AppUtil.INSTANCE.showToast(str);
                break;

            case 9:
                // Items are matched by their exact text. Each toggle flips a setting and then
                // shows a toast based on the state read back after the flip.
                if (item.equals(decode("").intern())) {
                    MySettings.get().toggleShowTime();
                    str = (MySettings.get().isShowTime() ? decode("").intern() : decode("").intern());
                    AppUtil.INSTANCE.showToast(str);
                    break;
                } else if (item.equals(decode("").intern())) {
                    MySettings.get().toggleShowNetSpeed();
                    str = (MySettings.get().isShowNetSpeed() ? decode("").intern() : decode("").intern());
                    AppUtil.INSTANCE.showToast(str);
                    break;
                } else if (item.equals(decode("").intern())) {
                    MySettings.get().toggleEyeProtectMode();
                    str = (MySettings.get().isEyeProtectMode() ? decode("").intern() : decode("").intern());
                    AppUtil.INSTANCE.showToast(str);
                    break;
                } else if (item.equals(decode("").intern())) {
                    MySettings.get().toggleHideChannelNum();
                    str = (MySettings.get().isChannelNumHide() ? decode("").intern() : decode("").intern());
                    AppUtil.INSTANCE.showToast(str);
                    break;
                } else if (item.equals(decode("").intern())) {
                    MySettings.get().toggleShiJiListStyle();
                    str = (MySettings.get().isShiJiListStyle() ? decode("").intern() : decode("").intern());
                    AppUtil.INSTANCE.showToast(str);
                    break;
                } else if (item.equals(decode("").intern())) {
                    MySettings.get().toggleShowEpgList();
                    str = MySettings.get().isShowEpgList()
                            ? decode("").intern()
                            : decode("").intern();
                    AppUtil.INSTANCE.showToast(str);
                    break;
                } else if (item.equals(decode("").intern())) {
                    // Looks for a background image file in the app's files directory. If it loads,
                    // it becomes the background of the player view's parent.
                    String customPath = context.getFilesDir() + decode("").intern();
                    Drawable drawable = Drawable.createFromPath(customPath);
                    if (drawable != null) {
                        ((View) ((PlayerActivity.MenuCallbackImpl) callback).activity.playerView.getParent()).setBackground(drawable);
                        break;
                    }
                    // With no usable image, the full-screen options panel opens instead and the
                    // side menu closes.
                    PopupWindow popup = new PopupWindow(optionsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    popup.setBackgroundDrawable(new ColorDrawable(Color.argb(191, 0, 0, 0)));
                    popup.setFocusable(true);
                    popup.setOutsideTouchable(true);
                    popup.update();
                    popup.showAtLocation(anchorView, Gravity.START, 0, 0);
                    menuPopup.dismiss();
                    break;
                } else if (item.equals(decode("").intern())) {
                    // Opens the floating window only on the selectItem path, so pressing Enter on
                    // this item changes nothing.
                    if (pendingRefresh) {
                        PlayerActivity.showFloatWindow(((PlayerActivity.MenuCallbackImpl) callback).activity);
                    }
                    break;
                } else if (item.equals(decode("").intern())) {
                    // Half the screen wide with an alpha of 3 out of 255, so the background is
                    // nearly invisible. It is centred, and focus moves to the options button so
                    // the D-pad lands on it.
                    subPopup = new PopupWindow(subMenuView, Dimens.screenSize.x / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                    subPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
                    subPopup.setFocusable(true);
                    subPopup.setOutsideTouchable(true);
                    subPopup.update();
                    subPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                    menuPopup.dismiss();
                    optionsButton.requestFocus();
                }
                break;

            case 10:
                if (item.equals(decode("").intern())) {
                    MySettings.get().toggleExitStyle();
                    str = MySettings.get().isQuickExitStyle()
                            ? decode("").intern()
                            : decode("").intern();
                    AppUtil.INSTANCE.showToast(str);
                    break;
                } else if (item.equals(decode("").intern())) {
                    MySettings.get().toggleUseP2p();
                    // Turning the option on also starts the service through the activity. Turning
                    // it off only stores the flag and shows a toast.
                    if (MySettings.get().isUseP2P()) {
                        if (callback != null) {
                            PlayerActivity.startP2p(((PlayerActivity.MenuCallbackImpl) callback).activity);
                        }
                        str = decode("").intern();
                        AppUtil.INSTANCE.showToast(str);
                    } else {
                        str = decode("").intern();
                        AppUtil.INSTANCE.showToast(str);
                    }
                    break;
                } else if (item.equals(decode("").intern())) {
                    MySettings.get().toggleUseWebDiy();
                    if (MySettings.get().isUseWebDiy()) {
                        if (callback != null) {
                            PlayerActivity.startWebDiy(((PlayerActivity.MenuCallbackImpl) callback).activity);
                        }
                        str = decode("").intern();
                        AppUtil.INSTANCE.showToast(str);
                    } else {
                        str = decode("").intern();
                        AppUtil.INSTANCE.showToast(str);
                    }
                    break;
                } else if (item.equals(decode("").intern())) {
                    MySettings.get().toggleRememberPlay();
                    str = MySettings.get().isRememberPlay()
                            ? decode("").intern()
                            : decode("").intern();
                    AppUtil.INSTANCE.showToast(str);
                    break;
                } else if (item.equals(decode("").intern())) {
                    MySettings.get().toggleRememberURLIndex();
                    str = MySettings.get().isRememberURLIndex()
                            ? decode("").intern()
                            : decode("").intern();
                    AppUtil.INSTANCE.showToast(str);
                    break;
                } else if (item.equals(decode("").intern())) {
                    MySettings.get().toggleSwitchChannelInAll();
                    str = MySettings.get().isSwitchChannelInAll()
                            ? decode("").intern()
                            : decode("").intern();
                    AppUtil.INSTANCE.showToast(str);
                    break;
                } else if (item.equals(decode("").intern())) {
                    MySettings.get().toggleStartAtPowerOn();
                    str = MySettings.get().isStartAtPowerOn()
                            ? decode("").intern()
                            : decode("").intern();
                    AppUtil.INSTANCE.showToast(str);
                    break;
                } else if (item.equals(decode("").intern())) {
                    MySettings.get().toggleSwitchStyle();
                    str = MySettings.get().isReverseSwitchStyle() ? decode("").intern() : decode("").intern();
                    AppUtil.INSTANCE.showToast(str);
                    break;
                } else if (item.equals(decode("").intern())) {
                    MySettings.get().toggleShowSeekBack();
                    str = MySettings.get().isShowSeekBack() ? decode("").intern() : decode("").intern();
                    AppUtil.INSTANCE.showToast(str);
                    break;
                } else if (item.equals(decode("").intern())) {
                    // Asks for confirmation text in a single-line field. The positive button's
                    // listener receives this menu and the field.
                    EditText inputField = new EditText(context);
                    inputField.setSingleLine();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(decode("").intern());
                    builder.setMessage(decode("").intern());
                    builder.setView(inputField);
                    builder.setPositiveButton(decode("").intern(), new ClearConfirmListener(this, inputField));
                    builder.setNegativeButton(decode("").intern(), CancelListener.INSTANCE);
                    builder.show();
                }
                break;

            default:
                break;
        }
        // Runs after every option type, including -1, so checked states in the option list redraw.
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * The first call creates a popup of wrap-content width and full height at the right edge, and
     * later calls reuse it. A background drawable is set because PopupWindow relies on one for
     * outside-touch dismissal.
     */
    public void showMenu() {
        if (menuPopup != null) {
            menuPopup.showAtLocation(anchorView, Gravity.END, 0, 0);
        } else {
            menuPopup = new PopupWindow(listLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
            menuPopup.update();
            menuPopup.setOnDismissListener(new MenuDismissListener(this));
            menuPopup.showAtLocation(anchorView, Gravity.END, 0, 0);
        }
        // Opening the menu always resets focus to the side chosen by focusGroupsFirst.
        if (focusGroupsFirst) {
            focusArea = 1;
        } else {
            focusArea = -1;
        }
        // The option list is rebuilt on every open so it reflects the current channel and group.
        refreshSubList();
        groupAdapter.notifyItemChanged(groupIndex);
        // The layout takes focus so that its KeyHandler receives D-pad events. The hide timer
        // starts last.
        listLayout.requestFocus();
        scheduleAutoHide();
    }
}

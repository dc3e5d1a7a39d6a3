// Stand-in for the RongCloud IMKit SDK: the input extension under a conversation (input bar and the boards below it).
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.R;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.inputpanel.InputPanel;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.model.UiMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ReferenceMessage;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private static final int PLUGIN_COLUMNS = 4;
    /** The extension of the conversation on screen, which the "quote" menu entry writes into. */
    private static WeakReference<RongExtension> active = new WeakReference<>(null);

    private final ViewGroup boardContainer;
    private final InputPanel inputPanel;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private RongExtensionViewModel viewModel;
    private InputMode inputMode = InputMode.TextInput;
    private UiMessage quoted;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.rc_extension_bar, this, true);
        boardContainer = findViewById(R.id.rc_ext_board_container);
        inputPanel = new InputPanel(this, findViewById(R.id.rc_ext_input_container));
    }

    public void setViewModel(RongExtensionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void bindToConversation(Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
        active = new WeakReference<>(this);
    }

    public void unbind() {
        collapseExtension();
        if (active.get() == this) active = new WeakReference<>(null);
        fragment = null;
    }

    public InputPanel getInputPanel() {
        return inputPanel;
    }

    public EditText getInputEditText() {
        return inputPanel.getEditText();
    }

    public InputMode getInputMode() {
        return inputMode;
    }

    public boolean isBoardShown() {
        return boardContainer.getVisibility() == View.VISIBLE;
    }

    /** Closes the board under the input bar. */
    public void collapseExtension() {
        if (!isBoardShown()) return;
        boardContainer.removeAllViews();
        boardContainer.setVisibility(View.GONE);
        if (inputMode == InputMode.PluginMode || inputMode == InputMode.EmoticonMode) inputMode = InputMode.TextInput;
        if (viewModel != null) viewModel.setExtensionBoardState(false);
    }

    /** requestFocus: whether the text box takes focus when the mode is TextInput. */
    public void updateInputMode(InputMode mode, boolean requestFocus) {
        inputMode = mode;
        inputPanel.setVoiceMode(mode == InputMode.VoiceInput);
        if (mode == InputMode.PluginMode || mode == InputMode.EmoticonMode) {
            showBoard(mode);
        } else {
            collapseExtension();
            inputMode = mode;
            if (mode == InputMode.TextInput && requestFocus) inputPanel.getEditText().requestFocus();
        }
    }

    /** The "+" and emoticon buttons: open that board, or close it when it is the one open. */
    public void toggleBoard(InputMode board) {
        if (isBoardShown() && inputMode == board) collapseExtension();
        else updateInputMode(board, false);
    }

    private void showBoard(InputMode board) {
        boardContainer.removeAllViews();
        IExtensionConfig config = RongExtensionManager.getInstance().getExtensionConfig();
        if (board == InputMode.PluginMode) {
            plugins.clear();
            plugins.addAll(config.getPluginModules(conversationType, targetId));
            GridLayout grid = new GridLayout(getContext());
            grid.setColumnCount(PLUGIN_COLUMNS);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < plugins.size(); i++) {
                IPluginModule plugin = plugins.get(i);
                View item = inflater.inflate(R.layout.rc_ext_plugin_item, grid, false);
                ((ImageView) item.findViewById(R.id.rc_ext_plugin_icon)).setImageDrawable(plugin.obtainDrawable(getContext()));
                ((TextView) item.findViewById(R.id.rc_ext_plugin_title)).setText(plugin.obtainTitle(getContext()));
                int index = i;
                item.setOnClickListener(v -> plugin.onClick(fragment, this, index));
                grid.addView(item);
            }
            boardContainer.addView(grid);
        } else {
            // Every tab's page is stacked into the board with no tab strip to switch between them,
            // and with the default config the emoticon board opens empty; IMKit shows one page at
            // a time under a tab strip and has a built-in emoji tab.
            for (List<IEmoticonTab> tabs : config.getEmoticonTabs(conversationType, targetId).values()) {
                for (IEmoticonTab tab : tabs) boardContainer.addView(tab.obtainTabPager(getContext(), inputPanel.getEditText()));
            }
        }
        boardContainer.setVisibility(View.VISIBLE);
        if (viewModel != null) viewModel.setExtensionBoardState(true);
    }

    /** Starts an activity for a plugin; its result comes back to the plugin's onActivityResult. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        int index = plugins.indexOf(plugin);
        if (fragment == null || index < 0) return;
        fragment.startActivityForResult(intent, ((index + 1) << 8) + (requestCode & 0xff));
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < plugins.size()) plugins.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }

    /** Sends the text, as a reply when a message is being quoted. */
    public void sendText(String text) {
        MessageContent content = TextMessage.obtain(text);
        if (quoted != null) {
            Message original = quoted.getMessage();
            content = ReferenceMessage.obtain(original.getSenderUserId(), original.getContent(), text);
            quoted = null;
            inputPanel.getEditText().setHint(null);
        }
        sendContent(content);
    }

    public void sendContent(MessageContent content) {
        if (targetId == null || conversationType == null) return;
        IMCenter.getInstance().sendMessage(Message.obtain(targetId, conversationType, content), null, null, null);
    }

    /** The "quote" long-press entry: the next text sent replies to this message. */
    public static boolean quoteInActiveExtension(UiMessage message) {
        RongExtension extension = active.get();
        if (extension == null || extension.fragment == null) return false;
        extension.quoted = message;
        CharSequence summary = RongConfigCenter.conversationConfig().getMessageSummary(extension.getContext(), message.getMessage().getContent());
        // The quoted message appears only as the text box's hint in this stub; IMKit shows a quote
        // bar above the input that can be closed to cancel the reply.
        extension.inputPanel.getEditText().setHint(extension.getContext().getString(R.string.rc_reference_hint, summary));
        extension.updateInputMode(InputMode.TextInput, true);
        return true;
    }
}

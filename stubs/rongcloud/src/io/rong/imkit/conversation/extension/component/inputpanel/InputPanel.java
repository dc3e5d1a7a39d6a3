// Stand-in for the RongCloud IMKit SDK: the input bar (voice toggle, text box, emoticon, "+" and send).
package io.rong.imkit.conversation.extension.component.inputpanel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import io.rong.imkit.R;
import io.rong.imkit.conversation.extension.InputMode;
import io.rong.imkit.conversation.extension.RongExtension;

public class InputPanel {
    public enum InputStyle {
        /** Voice toggle, text box, emoticon and "+". */
        STYLE_SWITCH_CONTAINER_EXTENSION,
        /** Text box, emoticon and "+", without the voice toggle. */
        STYLE_CONTAINER_EXTENSION
    }

    private final EditText editText;
    private final View voiceToggle;
    private final View pressToSpeech;
    private final View addButton;
    private final View sendButton;

    public InputPanel(RongExtension extension, ViewGroup container) {
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.rc_extension_input_panel, container, false);
        container.addView(root);
        editText = root.findViewById(R.id.edit_btn);
        voiceToggle = root.findViewById(R.id.input_panel_voice_toggle);
        pressToSpeech = root.findViewById(R.id.press_to_speech_btn);
        addButton = root.findViewById(R.id.input_panel_add_btn);
        sendButton = root.findViewById(R.id.input_panel_send_btn);
        View emoticonButton = root.findViewById(R.id.input_panel_emoji_btn);
        if (voiceToggle != null) {
            voiceToggle.setOnClickListener(v -> extension.updateInputMode(
                    extension.getInputMode() == InputMode.VoiceInput ? InputMode.TextInput : InputMode.VoiceInput, true));
        }
        if (emoticonButton != null) emoticonButton.setOnClickListener(v -> extension.toggleBoard(InputMode.EmoticonMode));
        if (addButton != null) addButton.setOnClickListener(v -> extension.toggleBoard(InputMode.PluginMode));
        if (sendButton != null) {
            sendButton.setOnClickListener(v -> {
                String text = editText.getText().toString();
                if (text.trim().isEmpty()) return;
                extension.sendText(text);
                editText.setText("");
            });
        }
        editText.setOnFocusChangeListener((v, focused) -> {
            if (focused) extension.collapseExtension();
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showSendButton(s.length() > 0);
            }
        });
        showSendButton(false);
    }

    /** With text to send, the send button takes the place of "+". */
    private void showSendButton(boolean show) {
        if (sendButton != null) sendButton.setVisibility(show ? View.VISIBLE : View.GONE);
        if (addButton != null) addButton.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Only two of IMKit's input styles exist here, and a style only shows or hides the voice
     * toggle.
     */
    public void setInputPanelStyle(InputStyle style) {
        if (voiceToggle != null) voiceToggle.setVisibility(style == InputStyle.STYLE_CONTAINER_EXTENSION ? View.GONE : View.VISIBLE);
    }

    public EditText getEditText() {
        return editText;
    }

    /** Voice mode shows "hold to talk" in place of the text box. */
    public void setVoiceMode(boolean voice) {
        editText.setVisibility(voice ? View.GONE : View.VISIBLE);
        // Nothing listens for touches on the hold-to-talk button in this stub, so voice mode
        // records and sends nothing, unlike IMKit, where holding it records a voice message.
        if (pressToSpeech != null) pressToSpeech.setVisibility(voice ? View.VISIBLE : View.GONE);
        if (voiceToggle instanceof ImageView) {
            ((ImageView) voiceToggle).setImageResource(voice ? R.drawable.rc_ext_toggle_keyboard_btn : R.drawable.rc_ext_voice_idle_button);
        }
    }
}

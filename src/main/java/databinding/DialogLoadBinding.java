package databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ralbenex.commonbase.R;

/**
 * Data binding of R.layout.bgas_dialog_load (LoadDialog): the spinner, the message and the cancel button.
 */
public class DialogLoadBinding extends ViewDataBinding {
    public final ProgressBar loadProgress;
    public final View loadCancel;
    public final TextView loadMessage;

    protected DialogLoadBinding(View root, ProgressBar loadProgress, View loadCancel, TextView loadMessage) {
        super(null, root, 0);
        this.loadProgress = loadProgress;
        this.loadCancel = loadCancel;
        this.loadMessage = loadMessage;
    }

    public static DialogLoadBinding bind(View root) {
        return new DialogLoadBinding(root, root.findViewById(R.id.loadProgress), root.findViewById(R.id.loadCancel),
                root.findViewById(R.id.loadMessage));
    }
}

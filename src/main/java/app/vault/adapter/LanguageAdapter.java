/*
 * Lists languages as radio rows and keeps the chosen language code in selectedValue. Until the
 * user picks a row, a bind preselects the row whose code equals the saved 'language' preference
 * (default 'en'). A row click or a radio check change sets userChanged and selectedIndex and
 * refreshes the list, and each bind then checks only the chosen row. codes and names are parallel
 * arrays: row i shows names[i] and selects codes[i].
 */
package app.vault.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

public class LanguageAdapter extends RecyclerView.Adapter {

    public Context context;
    public String[] languageCodes;
    public String[] languageNames;

    /**
     * -1 means no row is chosen yet; selectedValue stays empty until a row is bound while an index
     * is set.
     */
    public int selectedIndex = -1;
    public String selectedValue = "";
    public String savedLanguage;

    // Prevents saved language preselection once the user changes the selection
    public boolean userChanged = false;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        LanguageViewHolder holder = (LanguageViewHolder) viewHolder;

        // Only preselect saved language if user has NOT changed manually
        if (!userChanged && savedLanguage.equals(languageCodes[i])) {
            // This is set only when the saved row is bound, so a saved language whose row is
            // off-screen is not selected until that row appears.
            selectedIndex = i;
        }

        holder.radio.setText(languageNames[i]);

        // Detach the listener so setChecked below does not trigger it
        holder.radio.setOnCheckedChangeListener(null);

        holder.radio.setChecked(selectedIndex == i);

        holder.radio.setOnCheckedChangeListener(new LanguageCheckListener(this, i));

        // selectedValue is refreshed only on a bind, so it matches selectedIndex after the refresh
        // that follows a tap.
        if (selectedIndex != -1) {
            selectedValue = languageCodes[selectedIndex];
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new LanguageViewHolder(li.inflate(R.layout.item_language, parent, false));
    }

    @Override
    public int getItemCount() {
        return languageNames.length;
    }

    public LanguageAdapter(Context context, String[] codes, String[] names) {
        this.context = context;
        this.languageCodes = codes;
        this.languageNames = names;
        this.savedLanguage = PreferenceUtils.getString(context, "language", "en");
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        public RadioButton radio;

        public LanguageViewHolder(View v) {
            super(v);
            radio = v.findViewById(R.id.lang_radio);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LanguageAdapter adapter = LanguageAdapter.this;
                    adapter.userChanged = true;          // User chose a language manually
                    // getAdapterPosition gives the row's current index, not the one captured at
                    // bind time.
                    adapter.selectedIndex = getAdapterPosition();         // Update selected index
                    LanguageAdapter.this.notifyDataSetChanged();          // Refresh list
                }
            });
        }
    }
}

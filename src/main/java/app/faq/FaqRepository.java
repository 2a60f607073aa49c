package app.faq;

import diet.Category;
import diet.Response;
import app.model.LanguageCode;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import io.reactivex.rxjava3.core.Single;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import keto.droid.lappir.com.ketodiettracker.R;
import keto.droid.zenrovel.com.ketodiettracker.data.local.dto.InfoItemDto;

public class FaqRepository {

    private final Context context;
    private final Gson gson;
    private final Moshi moshi;

    public FaqRepository(Context context, Gson gson, Moshi moshi) {
        this.context = context;
        this.gson = gson;
        this.moshi = moshi;
    }

    /**
     * Parses the FAQ asset as a list of InfoItemDto; fails with IOException on malformed JSON.
     */
    private List loadFaq() throws IOException {
        String faqJson = readAsset(context.getString(R.string.path_faq));
        ParameterizedType type = Types.newParameterizedType(List.class, InfoItemDto.class);
        return (List) moshi.adapter(type).fromJson(faqJson);
    }

    /** Returns the contents of the file {@code fileName} in the {@code assets} folder. */
    private String readAsset(String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // Decodes with the platform default charset.
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder contents = new StringBuilder();
            String line;
            while((line = reader.readLine()) != null) {
                contents.append(line);
            }
            // Close runs only on success; a read failure skips it and reaches the catch.
            reader.close();
            return contents.toString();
        } catch (Throwable t) {
            // Rethrows the original failure unwrapped, including IOException from open.
            throw sneakyThrow(t);
        }
    }

    /** Reads the categories asset of the requested {@code languageCode} and parses it. */
    public List<Category> handleRequest(LanguageCode.LanguageCodeValue languageCode) {
        // The asset path is chosen per language through RegionResources.
        String categoriesJson = readAsset(context.getString(RegionResources.categoriesTitle(languageCode)));
        return gson.fromJson(categoriesJson, Response.class).getCategories();
    }

    public Single loadFaqAsync(){
        // Defers loadFaq until the Single is subscribed, so parsing runs when the result is requested.
        return Single.fromCallable(this::loadFaq);
    }

    /** Rethrows {@code thrown} unchanged, so checked exceptions need not be declared. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

// Part of the stand-in backend (see KetoServer.java): what the server holds and the work it does
// on it. Loaded from the data file (stubs/server-data/keto-server.json); what clients post is
// kept in memory for as long as the server runs.
package keto.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Foods (with barcodes and servings), recipes with their groups and tags, tips with their pages
 * and polls, and the token status; answers searches and look-ups from them and stores published
 * recipes, likes, reports, poll answers and eaten-food posts.
 */
final class ServerStore {
    static final int RECIPE_PAGE_SIZE = 20;
    static final int GROUP_PAGE_SIZE = 10;
    private static final int SUGGESTION_COUNT = 10;
    /** Recipe review states, as the app reads them: 1 on review, 2 published, 3 rejected. */
    static final int STATE_ON_REVIEW = 1;
    static final int STATE_PUBLISHED = 2;

    private final List<Map<String, Object>> foods;
    private final List<Map<String, Object>> recipes;
    private final List<Map<String, Object>> groups;
    private final List<Map<String, Object>> tags;
    private final List<Map<String, Object>> tips;
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> eaten = new ArrayList<>();
    /** The likes posted to this server, by recipe id: an unlike can take back only these. */
    private final Map<Long, Integer> postedLikes = new LinkedHashMap<>();
    /** The vote posted to this server, by tip id (true a like): a tip keeps one vote of its client. */
    private final Map<Long, Boolean> postedVotes = new LinkedHashMap<>();
    private final long tokenStatus;
    private long recipeListVersion;

    @SuppressWarnings("unchecked")
    ServerStore(Map<String, Object> data) {
        foods = (List<Map<String, Object>>) (List<?>) list(data, "foods");
        recipes = (List<Map<String, Object>>) (List<?>) list(data, "recipes");
        groups = (List<Map<String, Object>>) (List<?>) list(data, "recipe_groups");
        tags = (List<Map<String, Object>>) (List<?>) list(data, "recipe_tags");
        tips = (List<Map<String, Object>>) (List<?>) list(data, "tips");
        tokenStatus = num(data.get("token_status")).longValue();
        recipeListVersion = num(data.get("recipe_list_version")).longValue();
    }

    @SuppressWarnings("unchecked")
    static ServerStore load(Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        return new ServerStore((Map<String, Object>) Json.parse(text));
    }

    // ---- foods ----

    /** FoodSearchResponse: the page [offset, offset + limit) of the foods matching the query. */
    synchronized Map<String, Object> searchFoods(String query, int offset, int limit, String lang) {
        List<Map<String, Object>> matches = matchFoods(query, lang);
        List<Object> page = new ArrayList<>();
        for (int i = Math.max(0, offset); i < matches.size() && page.size() < limit; i++) {
            page.add(foodResponse(matches.get(i)));
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("foods", page);
        response.put("total_results", matches.size());
        return response;
    }

    /** SuggestionsResponse: names of the best matching foods, each once. */
    synchronized Map<String, Object> suggestions(String query, String lang) {
        List<Object> names = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> food : matchFoods(query, lang)) {
            String name = str(food.get("food_name"));
            if (!seen.contains(name.toLowerCase(Locale.ROOT))) {
                seen.add(name.toLowerCase(Locale.ROOT));
                names.add(name);
            }
            if (names.size() == SUGGESTION_COUNT) {
                break;
            }
        }
        Map<String, Object> suggestions = new LinkedHashMap<>();
        suggestions.put("suggestion", names);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("suggestions", suggestions);
        return response;
    }

    /** The foods carrying this barcode; leading zeros do not count, so UPC-A finds its EAN-13. */
    synchronized List<Object> foodsByBarcode(String code, String lang) {
        String wanted = normalizeBarcode(code);
        List<Object> found = new ArrayList<>();
        if (wanted.isEmpty()) {
            return found;
        }
        for (Map<String, Object> food : foods) {
            if (!inLanguage(food, lang)) {
                continue;
            }
            for (Object barcode : list(food, "barcodes")) {
                if (normalizeBarcode(str(barcode)).equals(wanted)) {
                    found.add(foodResponse(food));
                    break;
                }
            }
        }
        return found;
    }

    synchronized Map<String, Object> tokenStatus() {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("tokenStatus", tokenStatus);
        return response;
    }

    /**
     * Foods whose name or brand holds a word starting with each word of the query, best first:
     * the exact name, then names starting with the query, then names holding every word, then
     * matches through the brand; shorter names first within each.
     */
    private List<Map<String, Object>> matchFoods(String query, String lang) {
        List<String> words = words(query);
        List<Map<String, Object>> matches = new ArrayList<>();
        if (words.isEmpty()) {
            return matches;
        }
        for (Map<String, Object> food : foods) {
            if (inLanguage(food, lang) && allWordsIn(words, str(food.get("food_name")) + " " + str(food.get("brand_name")))) {
                matches.add(food);
            }
        }
        String q = String.join(" ", words);
        matches.sort(Comparator.<Map<String, Object>>comparingInt(food -> {
            String name = String.join(" ", words(str(food.get("food_name"))));
            if (name.equals(q)) {
                return 0;
            }
            if (name.startsWith(q)) {
                return 1;
            }
            return allWordsIn(words, name) ? 2 : 3;
        }).thenComparingInt(food -> str(food.get("food_name")).length())
                .thenComparing(food -> str(food.get("food_name")).toLowerCase(Locale.ROOT)));
        return matches;
    }

    /** FoodResponse: the food without the server's own fields (barcodes, languages). */
    private static Map<String, Object> foodResponse(Map<String, Object> food) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("food_id", food.get("food_id"));
        response.put("food_name", food.get("food_name"));
        response.put("food_type", str(food.get("food_type")));
        response.put("brand_name", str(food.get("brand_name")));
        response.put("serving", list(food, "serving"));
        return response;
    }

    private Map<String, Object> findFood(Object foodId) {
        for (Map<String, Object> food : foods) {
            if (num(food.get("food_id")).longValue() == num(foodId).longValue()) {
                return food;
            }
        }
        return null;
    }

    // ---- recipes ----

    /** RecipeResponse of any recipe the server holds, published or not; null if none. */
    synchronized Map<String, Object> recipe(long recipeId) {
        Map<String, Object> recipe = findRecipe(recipeId);
        return recipe == null ? null : recipeResponse(recipe);
    }

    /** RecipesSearchResponse: published recipes matching query and tags, sorted, one page. */
    synchronized Map<String, Object> searchRecipes(String lang, String query, boolean all, String order,
                                                   String tagFilter, int page) {
        List<String> words = words(query);
        List<String> wantedTags = new ArrayList<>();
        for (String tag : tagFilter == null ? new String[0] : tagFilter.split(",")) {
            if (!tag.trim().isEmpty()) {
                wantedTags.add(tagName(tag.trim(), lang));
            }
        }
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> recipe : visibleRecipes(lang, all)) {
            StringBuilder text = new StringBuilder(str(recipe.get("recipe_name")))
                    .append(' ').append(str(recipe.get("description")));
            for (Map<String, Object> ingredient : ingredients(recipe)) {
                text.append(' ').append(str(ingredient.get("food_name")));
            }
            if ((words.isEmpty() || allWordsIn(words, text.toString()))
                    && recipeTags(recipe).containsAll(wantedTags)) {
                matches.add(recipe);
            }
        }
        if ("AZ".equals(order)) {
            matches.sort(Comparator.comparing(r -> str(r.get("recipe_name")).toLowerCase(Locale.ROOT)));
        } else if ("ZA".equals(order)) {
            matches.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("recipe_name")).toLowerCase(Locale.ROOT)).reversed());
        }
        List<Object> pageItems = new ArrayList<>();
        for (int i = Math.max(0, page) * RECIPE_PAGE_SIZE; i < matches.size() && pageItems.size() < RECIPE_PAGE_SIZE; i++) {
            pageItems.add(recipeResponse(matches.get(i)));
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("recipes", pageItems);
        return response;
    }

    /**
     * RecipeDefaultResponse: the recipe groups of a language with their published recipes, one
     * page of groups; a client that already has this list version is told it is up to date.
     */
    synchronized Map<String, Object> recipeGroups(String lang, int page, boolean all, Long knownVersion) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("list_version", recipeListVersion);
        if (knownVersion != null && knownVersion >= recipeListVersion) {
            response.put("is_up_to_date", 1);
            response.put("groups", null);
            return response;
        }
        List<Map<String, Object>> langGroups = new ArrayList<>();
        for (Map<String, Object> group : groups) {
            if (inLanguage(group, lang)) {
                langGroups.add(group);
            }
        }
        langGroups.sort(Comparator.comparingLong(g -> num(g.get("order")).longValue()));
        List<Object> pageGroups = new ArrayList<>();
        List<Map<String, Object>> visible = visibleRecipes(lang, all);
        for (int i = Math.max(0, page) * GROUP_PAGE_SIZE; i < langGroups.size() && pageGroups.size() < GROUP_PAGE_SIZE; i++) {
            Map<String, Object> group = langGroups.get(i);
            List<Object> groupRecipes = new ArrayList<>();
            for (Object id : list(group, "recipe_ids")) {
                Map<String, Object> recipe = findRecipe(num(id).longValue());
                if (recipe != null && visible.contains(recipe)) {
                    groupRecipes.add(recipeResponse(recipe));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("group_id", group.get("group_id"));
            out.put("group_name", group.get("group_name"));
            out.put("order", group.get("order"));
            out.put("recipes", groupRecipes);
            pageGroups.add(out);
        }
        response.put("is_up_to_date", 0);
        response.put("groups", pageGroups);
        return response;
    }

    /** RecipeTagsResponse: the tags of a language in their order. */
    synchronized Map<String, Object> recipeTags(String lang) {
        List<Map<String, Object>> langTags = new ArrayList<>();
        for (Map<String, Object> tag : tags) {
            if (inLanguage(tag, lang)) {
                langTags.add(tag);
            }
        }
        langTags.sort(Comparator.comparingLong(t -> num(t.get("order")).longValue()));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> tag : langTags) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("tag_name", tag.get("tag_name"));
            item.put("order", tag.get("order"));
            item.put("hidden", Boolean.TRUE.equals(tag.get("hidden")));
            out.add(item);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("tags", out);
        return response;
    }

    /** RecipePublishStateResponse for each asked id; an id the server does not hold has state 0. */
    synchronized List<Object> publishStates(List<Long> ids) {
        List<Object> out = new ArrayList<>();
        for (long id : ids) {
            Map<String, Object> recipe = findRecipe(id);
            long state = recipe == null ? 0 : stateOf(recipe);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("res_state_text", recipe == null ? "Not found"
                    : str(recipe.getOrDefault("state_text", state == STATE_ON_REVIEW ? "On review"
                    : state == STATE_PUBLISHED ? "Published" : "Rejected")));
            item.put("res_state", state);
            item.put("recipe_id", id);
            out.add(item);
        }
        return out;
    }

    /**
     * RecipeLikesResponse after adding (like 1) or taking back (like 0) one like; null if none. The
     * requests name no user, so each like counts; an unlike takes back only a like posted here (one
     * for a recipe not liked here, as the app sends when it logs it, leaves the count).
     */
    synchronized Map<String, Object> likeRecipe(long recipeId, boolean like) {
        Map<String, Object> recipe = findRecipe(recipeId);
        if (recipe == null) {
            return null;
        }
        long count = num(recipe.get("like_count")).longValue();
        int posted = postedLikes.getOrDefault(recipeId, 0);
        if (like || posted > 0) {
            postedLikes.put(recipeId, like ? posted + 1 : posted - 1);
            count = like ? count + 1 : Math.max(0, count - 1);
        }
        recipe.put("like_count", count);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("recipe_id", recipeId);
        response.put("like_count", count);
        return response;
    }

    /**
     * Stores a RecipePublishRequest as a new recipe on review and answers RecipePublishResponse
     * with its id; a request without consent, name or ingredients is refused.
     */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> publishRecipe(Map<String, Object> request) {
        List<Object> requestIngredients = list(request, "ingredients");
        if (!Boolean.TRUE.equals(request.get("consent"))) {
            throw new IllegalArgumentException("The author has not agreed to publishing");
        }
        if (str(request.get("recipe_name")).trim().isEmpty() || requestIngredients.isEmpty()) {
            throw new IllegalArgumentException("A recipe needs a name and ingredients");
        }
        long id = 1;
        for (Map<String, Object> recipe : recipes) {
            id = Math.max(id, num(recipe.get("recipe_id")).longValue() + 1);
        }
        List<Object> ingredients = new ArrayList<>();
        for (Object item : requestIngredients) {
            Map<String, Object> ingredient = (Map<String, Object>) item;
            List<Object> servings = new ArrayList<>();
            for (Object s : list(ingredient, "serving")) {
                Map<String, Object> serving = new LinkedHashMap<>((Map<String, Object>) s);
                if (serving.get("serving_id") == null) {
                    serving.put("serving_id", ingredient.get("serving_id"));
                }
                serving.remove("metric_serving_amount");
                servings.add(serving);
            }
            Map<String, Object> stored = new LinkedHashMap<>();
            stored.put("food_id", ingredient.get("food_id"));
            stored.put("food_name", ingredient.get("food_name"));
            stored.put("food_type", str(ingredient.get("food_type")));
            stored.put("brand_name", str(ingredient.get("brand_name")));
            stored.put("serving", servings);
            stored.put("serving_id", ingredient.get("serving_id"));
            stored.put("quantity", ingredient.get("quantity"));
            ingredients.add(stored);
        }
        List<Map<String, Object>> steps = new ArrayList<>();
        for (Object s : list(request, "steps")) {
            steps.add((Map<String, Object>) s);
        }
        steps.sort(Comparator.comparingLong(s -> num(s.get("order")).longValue()));
        List<Object> storedSteps = new ArrayList<>();
        for (Map<String, Object> step : steps) {
            Map<String, Object> storedStep = new LinkedHashMap<>();
            storedStep.put("step", step.get("text"));
            storedSteps.add(storedStep);
        }
        Map<String, Object> requestAuthor = request.get("author") instanceof Map
                ? (Map<String, Object>) request.get("author") : new LinkedHashMap<>();
        Map<String, Object> author = new LinkedHashMap<>();
        author.put("name", str(requestAuthor.get("name")));
        author.put("link", null);
        author.put("type", requestAuthor.get("type"));
        List<Object> images = list(request, "img_array");

        Map<String, Object> recipe = new LinkedHashMap<>();
        recipe.put("recipe_id", id);
        recipe.put("recipe_name", request.get("recipe_name"));
        recipe.put("category_id", 0L);
        recipe.put("portion", request.get("portion"));
        recipe.put("cooking_time_min", request.get("cooking_time_min"));
        recipe.put("description", str(request.get("description")));
        recipe.put("tags", "");
        recipe.put("recipe_version", 1L);
        recipe.put("img_placeholder", null);
        recipe.put("img_url", images.isEmpty() ? null : images.get(0));
        recipe.put("ingredients", ingredients);
        recipe.put("steps", storedSteps);
        recipe.put("author", author);
        recipe.put("like_count", 0L);
        recipe.put("lang", str(request.get("user_search_region")));
        recipe.put("state", (long) STATE_ON_REVIEW);
        recipe.put("fcm_token", request.get("fcm_token"));
        recipes.add(recipe);

        Map<String, Object> response = new LinkedHashMap<>();
        response.put("RESULT", "OK");
        response.put("RES_ID", id);
        return response;
    }

    /** Stores a ReportRequest about a recipe the server holds; null for an unknown recipe. */
    synchronized Map<String, Object> report(Map<String, Object> request) {
        if (findRecipe(num(request.get("res_id")).longValue()) == null) {
            return null;
        }
        reports.add(new LinkedHashMap<>(request));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("RESULT", "OK");
        response.put("RES_ID", request.get("res_id"));
        return response;
    }

    /** The reports taken so far, oldest first. */
    synchronized List<Map<String, Object>> reports() {
        return new ArrayList<>(reports);
    }

    private List<Map<String, Object>> visibleRecipes(String lang, boolean all) {
        List<Map<String, Object>> visible = new ArrayList<>();
        for (Map<String, Object> recipe : recipes) {
            if (stateOf(recipe) == STATE_PUBLISHED && inLanguage(recipe, lang)
                    && (all || !Boolean.TRUE.equals(recipe.get("hidden")))) {
                visible.add(recipe);
            }
        }
        return visible;
    }

    private Map<String, Object> findRecipe(long recipeId) {
        for (Map<String, Object> recipe : recipes) {
            if (num(recipe.get("recipe_id")).longValue() == recipeId) {
                return recipe;
            }
        }
        return null;
    }

    private static long stateOf(Map<String, Object> recipe) {
        Object state = recipe.get("state");
        return state == null ? STATE_PUBLISHED : num(state).longValue();
    }

    /** The recipe's tag names, lower case. */
    private static List<String> recipeTags(Map<String, Object> recipe) {
        List<String> names = new ArrayList<>();
        for (String tag : str(recipe.get("tags")).split(",")) {
            if (!tag.trim().isEmpty()) {
                names.add(tag.trim().toLowerCase(Locale.ROOT));
            }
        }
        return names;
    }

    /** A tag asked for by name or by its order number, as a lower-case name. */
    private String tagName(String tag, String lang) {
        for (Map<String, Object> known : tags) {
            if (inLanguage(known, lang) && String.valueOf(num(known.get("order")).longValue()).equals(tag)) {
                return str(known.get("tag_name")).toLowerCase(Locale.ROOT);
            }
        }
        return tag.toLowerCase(Locale.ROOT);
    }

    /** IngredientResponse items: with the servings stored inline, else those of the food it names. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> ingredients(Map<String, Object> recipe) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object item : list(recipe, "ingredients")) {
            Map<String, Object> ingredient = (Map<String, Object>) item;
            Map<String, Object> food = list(ingredient, "serving").isEmpty() ? findFood(ingredient.get("food_id")) : ingredient;
            if (food == null || list(food, "serving").isEmpty()) {
                continue;
            }
            List<Object> servings = list(food, "serving");
            Map<String, Object> chosen = (Map<String, Object>) servings.get(0);
            for (Object s : servings) {
                if (num(((Map<String, Object>) s).get("serving_id")).longValue() == num(ingredient.get("serving_id")).longValue()) {
                    chosen = (Map<String, Object>) s;
                }
            }
            double quantity = num(ingredient.get("quantity")).doubleValue();
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("food_id", food.get("food_id"));
            response.put("food_name", food.get("food_name"));
            response.put("food_type", str(food.get("food_type")));
            response.put("brand_name", str(food.get("brand_name")));
            response.put("serving", servings);
            response.put("serving_id", chosen.get("serving_id"));
            response.put("quantity", quantity);
            response.put("measurement_description", str(chosen.get("measurement_description")));
            response.put("number_of_units", num(chosen.get("number_of_units")).doubleValue() * quantity);
            response.put("chosen", chosen);
            out.add(response);
        }
        return out;
    }

    /** RecipeResponse: the stored recipe with its ingredients and its nutrients per portion. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> recipeResponse(Map<String, Object> recipe) {
        List<Map<String, Object>> ingredients = ingredients(recipe);
        double portions = Math.max(1, num(recipe.get("portion")).longValue());
        String[][] nutrients = {{"calories", "calories"}, {"protein", "protein"}, {"fat", "fat"},
                {"carb", "carbohydrate"}, {"fiber", "fiber"}, {"sugar_alcohols", "sugar_alcohols"}};
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("recipe_id", recipe.get("recipe_id"));
        response.put("recipe_name", recipe.get("recipe_name"));
        for (String[] nutrient : nutrients) {
            double total = 0;
            for (Map<String, Object> ingredient : ingredients) {
                total += num(((Map<String, Object>) ingredient.get("chosen")).get(nutrient[1])).doubleValue()
                        * num(ingredient.get("quantity")).doubleValue();
            }
            response.put(nutrient[0], Math.round(total / portions * 10) / 10.0);
        }
        response.put("category_id", num(recipe.get("category_id")).longValue());
        response.put("portion", num(recipe.get("portion")).longValue());
        response.put("cooking_time_min", num(recipe.get("cooking_time_min")).longValue());
        response.put("description", str(recipe.get("description")));
        response.put("tags", str(recipe.get("tags")));
        response.put("recipe_version", num(recipe.get("recipe_version")).longValue());
        response.put("img_placeholder", recipe.get("img_placeholder"));
        response.put("img_url", recipe.get("img_url"));
        List<Object> ingredientList = new ArrayList<>();
        for (Map<String, Object> ingredient : ingredients) {
            Map<String, Object> copy = new LinkedHashMap<>(ingredient);
            copy.remove("chosen");
            ingredientList.add(copy);
        }
        response.put("ingredients", ingredientList);
        response.put("steps", list(recipe, "steps"));
        response.put("author", recipe.get("author"));
        response.put("like_count", num(recipe.get("like_count")).longValue());
        return response;
    }

    // ---- tips ----

    /**
     * TipsResponse items of a language in their order; without all, only tips available now and the
     * announced ones (an unpaid user sees those locked, with their timer: GetTipsUseCase).
     */
    @SuppressWarnings("unchecked")
    synchronized List<Object> tips(String lang, boolean all) {
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> tip : tips) {
            if (inLanguage(tip, lang) && (all || num(tip.get("announce")).longValue() == 1 || num(tip.get("avaliable_in")).longValue() <= 0)) {
                chosen.add(tip);
            }
        }
        chosen.sort(Comparator.comparingLong(t -> num(t.get("order_id")).longValue()));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> tip : chosen) {
            Map<String, Object> item = new LinkedHashMap<>(tip);
            List<Object> pages = list(tip, "pages");
            List<Object> backgrounds = new ArrayList<>();
            for (Object page : pages) {
                backgrounds.add(str(((Map<String, Object>) page).get("background_color")));
            }
            item.remove("pages");
            item.remove("lang");
            item.put("page_count", pages.size());
            item.put("pages_backgrounds", backgrounds);
            out.add(item);
        }
        return out;
    }

    /**
     * Sets the like (or dislike) of a tip and answers its counts; null if there is no such tip. The
     * requests name no user (only the tip), so this server's client is the one user: it keeps one
     * vote a tip, and a changed vote moves its earlier one across, as the app's screen counts it.
     */
    synchronized Map<String, Object> rateTip(long tipId, boolean like) {
        Map<String, Object> tip = findTip(tipId);
        if (tip == null) {
            return null;
        }
        String key = like ? "like_count" : "dislike_count";
        Boolean earlier = postedVotes.put(tipId, like);
        if (earlier == null || earlier != like) {
            tip.put(key, num(tip.get(key)).longValue() + 1);
        }
        if (earlier != null && earlier != like) {
            String other = like ? "dislike_count" : "like_count";
            tip.put(other, num(tip.get(other)).longValue() - 1);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("tip_id", tipId);
        response.put("like_count", num(tip.get("like_count")).longValue());
        response.put("dislike_count", num(tip.get("dislike_count")).longValue());
        return response;
    }

    /** TipPageResponse items of a tip, polls with their current percentages; null if no tip. */
    @SuppressWarnings("unchecked")
    synchronized List<Object> tipPages(long tipId) {
        Map<String, Object> tip = findTip(tipId);
        if (tip == null) {
            return null;
        }
        List<Object> out = new ArrayList<>();
        for (Object p : list(tip, "pages")) {
            Map<String, Object> page = new LinkedHashMap<>((Map<String, Object>) p);
            if (page.get("poll") != null) {
                page.put("poll", pollResponse(list(page, "poll")));
            }
            out.add(page);
        }
        return out;
    }

    /**
     * Counts one answer of a poll page and answers TipPollResponse; null if no such answer. The
     * app sends the poll page's id (under tip_id) and the answer's index in the poll (under
     * answer_id), the same keys it stores the answer under.
     */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> answerPoll(long pageId, long answerIndex) {
        for (Map<String, Object> tip : tips) {
            for (Object p : list(tip, "pages")) {
                Map<String, Object> page = (Map<String, Object>) p;
                if (num(page.get("page_id")).longValue() != pageId) {
                    continue;
                }
                List<Object> poll = list(page, "poll");
                if (answerIndex < 0 || answerIndex >= poll.size()) {
                    return null;
                }
                Map<String, Object> answer = (Map<String, Object>) poll.get((int) answerIndex);
                answer.put("count", num(answer.get("count")).longValue() + 1);
                Map<String, Object> response = new LinkedHashMap<>();
                response.put("poll", pollResponse(poll));
                return response;
            }
        }
        return null;
    }

    /** TipPagePoll items: each answer with its count and its rounded share of all answers. */
    @SuppressWarnings("unchecked")
    private static List<Object> pollResponse(List<Object> poll) {
        long total = 0;
        for (Object a : poll) {
            total += num(((Map<String, Object>) a).get("count")).longValue();
        }
        List<Object> out = new ArrayList<>();
        for (Object a : poll) {
            Map<String, Object> answer = (Map<String, Object>) a;
            long count = num(answer.get("count")).longValue();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", answer.get("id"));
            item.put("text", answer.get("text"));
            item.put("percents", total == 0 ? 0 : Math.round(count * 100.0 / total));
            item.put("count", count);
            out.add(item);
        }
        return out;
    }

    private Map<String, Object> findTip(long tipId) {
        for (Map<String, Object> tip : tips) {
            if (num(tip.get("tip_id")).longValue() == tipId) {
                return tip;
            }
        }
        return null;
    }

    // ---- eaten food ----

    /** Stores an EatenInfoRequest; answers how many foods it held and how many are stored in all. */
    synchronized Map<String, Object> postEaten(Map<String, Object> request) {
        List<Object> consumables = list(request, "consumables");
        for (Object consumable : consumables) {
            if (!(consumable instanceof Map) || !((Map<?, ?>) consumable).containsKey("consumed_id")) {
                return null;
            }
        }
        for (Object consumable : consumables) {
            @SuppressWarnings("unchecked")
            Map<String, Object> entry = new LinkedHashMap<>((Map<String, Object>) consumable);
            entry.put("to_breakdown", request.get("to_breakdown"));
            eaten.add(entry);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("RESULT", "OK");
        response.put("received", consumables.size());
        response.put("stored", eaten.size());
        return response;
    }

    /** The eaten foods kept so far, oldest first. */
    synchronized List<Map<String, Object>> eaten() {
        return new ArrayList<>(eaten);
    }

    // ---- helpers ----

    private static boolean inLanguage(Map<String, Object> item, String lang) {
        Object langs = item.get("lang");
        if (lang == null || lang.isEmpty() || langs == null || str(langs).isEmpty()) {
            return true;
        }
        for (String l : str(langs).split(",")) {
            if (l.trim().equalsIgnoreCase(lang)) {
                return true;
            }
        }
        return false;
    }

    /** Whether each query word starts some word of the text. */
    private static boolean allWordsIn(List<String> queryWords, String text) {
        List<String> textWords = words(text);
        for (String q : queryWords) {
            boolean found = false;
            for (String w : textWords) {
                if (w.startsWith(q)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        if (text == null) {
            return words;
        }
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        return words;
    }

    private static String normalizeBarcode(String code) {
        String digits = code == null ? "" : code.replaceAll("[^0-9]", "");
        return digits.replaceFirst("^0+", "");
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value == null) {
            return new ArrayList<>();
        }
        return (List<Object>) value;
    }

    private static Number num(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            return Double.parseDouble((String) value);
        }
        return 0L;
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}

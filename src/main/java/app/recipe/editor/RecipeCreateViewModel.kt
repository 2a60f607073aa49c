/*
 * Keeps one RecipeEditorState for the editor and changes it in the reducer: reduceState applies
 * the internal actions (goals, the net-carbs setting, a picked candidate) and passes every
 * RecipeEditEvent on to reduceEdit. handleEvent sees the same events but changes no state; it
 * publishes effects or starts save, which reads the state it is given, works on the IO dispatcher
 * and publishes the outcome on the main one. The init block feeds the goals and the net-carbs
 * setting in as actions once, and the reset on Save keeps exactly those two.
 */
package app.recipe.editor

import androidx.compose.ui.text.input.TextFieldValue
import app.coroutines.Dispatchers
import app.diet.toConsumableKey
import app.nutrition.Candidate
import app.nutrition.Recipe
import app.model2.AuthorType
import app.recipe.state.EditorState.DescriptionEditorState
import app.recipe.state.EditorState.InstructionsState
import app.recipe.state.EditorState.PublishingState
import app.usecase.CreateRecipeUseCase
import app.usecase.GoalsForDateUseCase
import app.usecase.RecipeDetails
import app.usecase.RecipeUpdateUseCase
import app.diet.forIngredients
import app.model.IngredientDto
import app.nutrition.Food
import app.nutrition.toRecipeModel
import app.nutrition.toSummary
import post.AuthorInfo
import app.usecase.SelectionResult
import app.usecase.UserPreferencesUseCase
import mvi.viewmodel.MviViewModel
import post.CookingStep

/**
 * The recipe editor's view model (RecipeEditorFragment, shared through the activity with the
 * screens that open the editor): the user's [RecipeEditEvent]s and the [EditorAction] inputs reduce
 * one [RecipeEditorState] over the description, instructions, ingredients and publish steps; leaving,
 * opening the photo picker or an ingredient, and saving are published as [EditorEffect]s.
 */
class RecipeCreateViewModel(
    private val createRecipeUseCase: CreateRecipeUseCase,
    private val recipeUpdateUseCase: RecipeUpdateUseCase,
    private val goalsUseCase: GoalsForDateUseCase,
    private val countNetCarbsUseCase: UserPreferencesUseCase,
    dispatchers: Dispatchers,
) : MviViewModel<RecipeEditEvent, EditorAction, RecipeEditorState, EditorEffect>(
    RecipeEditEvent::class,
    dispatchers
) {

    init {
        // The ingredient summary is weighed against the day's goals, in net or total carbs as set.
        launchOnDefault {
            // A use case that fails yields null here and its action is skipped, so that part of
            // the state keeps its initial value.
            val goals = goalsUseCase.execute(SelectionResult.Instance).getOrNull()
            val countNetCarbs = countNetCarbsUseCase.execute().getOrNull()
            // Both results are read off the main thread and then emitted as inputs on the main
            // dispatcher; the two actions are independent, so one may arrive without the other.
            launchOnMain {
                goals?.let { emitInput(EditorAction.GoalsChanged(it)) }
                countNetCarbs?.let { emitInput(EditorAction.EnabledChanged(it)) }
            }
        }
    }

    override fun initialState() = RecipeEditorState()

    /**
     * CandidateSelected reuses selectFood with the candidate's source, the same path as
     * ChangeFavourite, so both keep the selected buffer and appFavorites in step.
     */
    override fun reduceState(event: EditorAction, state: RecipeEditorState): RecipeEditorState = when (event) {
        is EditorAction.GoalsChanged -> state.copy(ingredientsAddState = state.ingredientsAddState.copy(goals = event.goals))
        is EditorAction.EnabledChanged -> state.copy(ingredientsAddState = state.ingredientsAddState.copy(countNetCarbs = event.enabled))
        is EditorAction.CandidateSelected -> state.selectFood(event.candidateModel.source, event.selected)
        is EditorAction.KeysChanged -> state
        is RecipeEditEvent -> reduceEdit(event, state)
    }

    /**
     * Events with no branch here, such as Discard, AddImage and Publish, fall to else and leave
     * the state unchanged; their effects come from handleEvent.
     */
    private fun reduceEdit(event: RecipeEditEvent, state: RecipeEditorState): RecipeEditorState = when (event) {
        // A new recipe: no init event comes with it, so the first step is shown on a fresh state.
        RecipeEditEvent.RemoveImage -> RecipeEditorState(
            ingredientsAddState = state.ingredientsAddState.copy(ingredientsList = emptyList(), selected = emptyMap()),
            mode = EditorState.Start.INSTANCE,
            currentScreen = CreateStep.DESCRIPTION,
        ).withStart()
        is RecipeEditEvent.InitCopyMode -> fromRecipe(state, event.recipe, EditorState.Finish.INSTANCE, CreateStep.DESCRIPTION)
        is RecipeEditEvent.InitEditMode -> fromRecipe(
            state, event.recipe, EditorState.Edit(event.editingScreen), event.editingScreen ?: CreateStep.DESCRIPTION
        )
        is RecipeEditEvent.NameChanged -> state.description { copy(name = event.text) }
        is RecipeEditEvent.DescriptionChange -> state.description { copy(description = event.text) }
        // The yield is the servings that the ingredients' summary is given per, as a loaded recipe's portions are.
        is RecipeEditEvent.YieldChange -> state.description { copy(servingYield = event.text.toIntOrNull()) }
            .ingredients { copy(baseNutrientsAmount = (event.text.toIntOrNull() ?: 1).coerceAtLeast(1).toFloat()) }
        is RecipeEditEvent.CookTimeChange -> state.description { copy(cookTime = event.text.toIntOrNull()) }
        is RecipeEditEvent.ImageChosen -> state.description { copy(imageUri = event.imageUri) }
        RecipeEditEvent.ImageRemoved -> state.description { copy(imageUri = null) }
        // No step is added past MAX_STEPS. The new id is one above the highest id, or 0 on an
        // empty list (e.g. ids 0, 1, 3 give 4), so ids stay unique after removals, and the focus
        // request goes to the new step, whose index is the old size.
        RecipeEditEvent.AddStep -> state.instructions {
            if (instructions.size >= InstructionsState.MAX_STEPS) this
            else copy(
                instructions = instructions + CookingStep(TextFieldValue(), (instructions.maxOfOrNull { it.id } ?: -1) + 1),
                _requiredFocusIndex = instructions.size
            )
        }
        is RecipeEditEvent.StepRemoved -> state.instructions {
            // Removes by position, not by id, and an index out of range removes nothing; the focus
            // request is cleared because the later steps shift down one index.
            copy(instructions = instructions.filterIndexed { index, _ -> index != event.index }, _requiredFocusIndex = null)
        }
        is RecipeEditEvent.StepChanged -> state.instructions {
            // Only the text of the step at that index is replaced; its id is kept, and an index
            // out of range changes nothing.
            copy(instructions = instructions.mapIndexed { index, step ->
                if (index == event.index) step.copy(textField = event.textFieldValue) else step
            })
        }
        is RecipeEditEvent.UpdateRequiredFocus -> state.instructions { copy(_requiredFocusIndex = event.index) }
        // Back in the editor: no field keeps the focus, and a food search on show is left unpicked.
        RecipeEditEvent.ClearFocus -> state.copy(
            instructionsState = state.instructionsState.copy(_requiredFocusIndex = null),
            ingredientsAddState = state.ingredientsAddState.copy(
                openedIngredientIndex = null, isSelectingFood = false, selected = emptyMap(), appFavorites = emptySet(),
                showSelectedBuffer = false
            ),
        )
        RecipeEditEvent.AddIngredient -> state.ingredients { copy(isSelectingFood = true) }
        // The search's picks wait in the selected buffer until they are added to the recipe.
        RecipeEditEvent.ToggleFavourite -> state.ingredients { copy(showSelectedBuffer = !showSelectedBuffer) }
        // selectedItems replaces the ingredient list as a whole, and the buffer, favourite keys
        // and search flags are reset so the next search starts empty.
        RecipeEditEvent.Submit -> state.ingredients {
            copy(
                ingredientsList = selectedItems, selected = emptyMap(), appFavorites = emptySet(), showSelectedBuffer = false,
                isSelectingFood = false
            )
        }
        is RecipeEditEvent.ChangeFavourite -> state.selectFood(event.eatable, event.isFavorite)
        // The sheet's food is an ingredient now: selected, so that the summary counts it (NutrientSelector sums only those).
        is RecipeEditEvent.ChangeIngredient -> state.ingredients {
            // With a sheet open on an index still in range, the food replaces that row; otherwise
            // it is appended. E.g. index 1 in a list of three replaces the second row, and index 5
            // appends. The sheet closes either way.
            val index = openedIngredientIndex
            val candidate = event.candidate.copy(isSelected = true)
            copy(
                ingredientsList = if (index != null && index in ingredientsList.indices) {
                    ingredientsList.mapIndexed { i, it -> if (i == index) candidate else it }
                } else ingredientsList + candidate,
                openedIngredientIndex = null,
            )
        }
        is RecipeEditEvent.ExcludeIngredient -> state.ingredients {
            copy(ingredientsList = ingredientsList.filterIndexed { index, _ -> index != event.position })
        }
        // Drops the ingredient whose sheet is open; with no sheet (null) no index matches, so the
        // list stays whole, and the sheet index is cleared either way.
        RecipeEditEvent.DeleteRecipe -> state.ingredients {
            copy(
                ingredientsList = ingredientsList.filterIndexed { index, _ -> index != openedIngredientIndex },
                openedIngredientIndex = null,
            )
        }
        is RecipeEditEvent.OpenIngredientBottomSheet -> state.ingredients { copy(openedIngredientIndex = event.position) }
        is RecipeEditEvent.AuthorNameChanged -> state.publish { copy(authorName = event.name) }
        is RecipeEditEvent.AuthorTypeChanged -> state.publish { copy(authorType = event.authorType) }
        is RecipeEditEvent.AccessChanged -> state.publish { copy(forEveryone = event.forEveryone) }
        // Steps move on only from a valid screen; an edit of one step has no other step to go to.
        RecipeEditEvent.NextStep -> if (state.mode !is EditorState.Edit && state.isScreenValid()) {
            // A null nextScreen keeps the current screen. In Edit mode the state stays put, and
            // handleEvent saves instead.
            state.nextScreen?.let { state.copy(currentScreen = it) } ?: state
        } else state
        // Outside Edit mode this steps back one screen; where previousScreen is null the screen
        // stays and handleEvent decides whether to close.
        RecipeEditEvent.Cancel -> if (state.mode !is EditorState.Edit) {
            state.previousScreen?.let { state.copy(currentScreen = it) } ?: state
        } else state
        // Once the editor is gone, the next one opened starts over.
        RecipeEditEvent.Save -> initialState().copy(
            ingredientsAddState = initialState().ingredientsAddState.copy(
                goals = state.ingredientsAddState.goals, countNetCarbs = state.ingredientsAddState.countNetCarbs
            )
        ).withStart()
        else -> state
    }

    override fun handleEvent(event: RecipeEditEvent, state: RecipeEditorState) {
        when (event) {
            RecipeEditEvent.Discard -> publishEvent(
                if (state.hasUnsavedChanges()) EditorEffect.ConfirmClose else EditorEffect.CloseEditor
            )
            RecipeEditEvent.Cancel -> if (state.mode is EditorState.Edit || state.previousScreen == null) {
                // Back from the first step leaves the editor, through the same confirm as Discard.
                publishEvent(if (state.hasUnsavedChanges()) EditorEffect.ConfirmClose else EditorEffect.CloseEditor)
            }
            RecipeEditEvent.AddImage -> publishEvent(EditorEffect.OpenPhotoPicker(state.descriptionEditorState.imageUri))
            is RecipeEditEvent.OpenIngredientBottomSheet ->
                state.ingredientsAddState.ingredientsList.getOrNull(event.position)?.let {
                    // Reached only for a position that names an existing ingredient; getOrNull
                    // turns a stale position into no effect.
                    publishEvent(EditorEffect.OpenIngredientEditor(it))
                }
            RecipeEditEvent.ClearFocus -> publishEvent(EditorEffect.HideKeyboard)
            // Saved only when every part of the recipe is valid, as the save button shows.
            RecipeEditEvent.Publish -> if (state.isValid) save(state)
            // An edit of one step is saved from that step.
            RecipeEditEvent.NextStep -> if (state.mode is EditorState.Edit && state.isValid) save(state)
            else -> Unit
        }
    }

    /**
     * Stores the recipe: a new or copied one as a new custom recipe (CreateRecipeUseCase), an
     * edited one over its original (RecipeUpdateUseCase); blank steps other than the first are
     * dropped. The editor closes on [EditorEffect.RecipeSaved], or shows [EditorEffect.ShowSaveError].
     */
    private fun save(state: RecipeEditorState) {
        // Everything is read from the given state before launchOnIo, so edits made while the save
        // runs do not reach it.
        val description = state.descriptionEditorState
        val steps = state.instructionsState.removeBlankInstructions().instructions
        val ingredients = state.ingredientsAddState.ingredientsList
        // A missing yield counts as one portion, e.g. an empty yield field saves portion 1.
        val portions = description.servingYield ?: 1
        val original = state.originalRecipe
        launchOnIo {
            // Only Edit mode with a known original updates in place; any other mode, or Edit
            // without an original, creates a new recipe.
            val saved = if (state.mode is EditorState.Edit && original != null) {
                // Starts from the original's model so that fields the editor does not touch carry
                // over; a missing cook time becomes 0, and each step's toRequest gets its position
                // in the filtered list.
                val recipe = original.toRecipeModel().copy(
                    name = description.name,
                    description = description.description,
                    portion = portions,
                    imageUrl = description.imageUri,
                    cookTime = description.cookTime ?: 0,
                    cookingSteps = steps.mapIndexed { index, step -> step.toRequest(index) },
                    servings = listOf(ingredients.forIngredients().createServing(portions.toFloat())),
                    ingredients = ingredients.map {
                        // Each row is built with id 0L and a null second field; its source must be
                        // a Food for the cast to hold.
                        IngredientDto(0L, null, (it.source as Food).toSummary(true), it.serving.servingAmount, it.serving.servingPosition)
                    },
                )
                // map discards the update use case's own value, so success yields the recipe built
                // above.
                recipeUpdateUseCase.execute(recipe).map { recipe }
            } else {
                // Author info is sent only when the recipe is shared with everyone and is null
                // otherwise; the editor mode goes along with the details.
                createRecipeUseCase.execute(
                    RecipeDetails(
                        title = description.name,
                        rating = portions.toFloat(),
                        description = description.description,
                        cookingSteps = steps,
                        cookTime = description.cookTime?.toLong(),
                        ingredients = ingredients,
                        editorMode = state.mode,
                        photo = state.publishState.takeIf { it.forEveryone }?.let {
                            AuthorInfo(it.authorName, null, it.authorType)
                        },
                        favorite = state.publishState.forEveryone,
                        notes = description.imageUri,
                    )
                )
            }
            // Both branches end in a Result of a recipe; mapCatching converts it to the entity the
            // effect carries, and an exception while converting also becomes a failure.
            val recipe = saved.mapCatching { it.toRecord().toEntity() }
            // Outcomes are published on the main dispatcher: success carries the entity and the
            // editor mode, and any failure, whether from a use case or the conversion, gives
            // ShowSaveError with no detail.
            launchOnMain {
                recipe.fold(
                    { publishEvent(EditorEffect.RecipeSaved(it, state.mode)) },
                    { publishEvent(EditorEffect.ShowSaveError) },
                )
            }
        }
    }

    /** Whether the screen on show may be left forward: its own part of the recipe is valid. */
    private fun RecipeEditorState.isScreenValid(): Boolean = when (currentScreen) {
        CreateStep.DESCRIPTION -> descriptionEditorState.isValid
        CreateStep.INSTRUCTIONS -> instructionsState.isValid
        // The ingredients screen needs at least one ingredient; any screen not listed counts as
        // valid.
        CreateStep.INGREDIENTS -> ingredientsAddState.hasIngredients()
        else -> true
    }

    /** The editor over [recipe]'s fields, taken as the unchanged start. */
    private fun fromRecipe(state: RecipeEditorState, recipe: Recipe, mode: EditorState, screen: CreateStep) = RecipeEditorState(
        descriptionEditorState = DescriptionEditorState(recipe.name, recipe.description, recipe.portion, recipe.cookTime, recipe.imageUrl),
        ingredientsAddState = state.ingredientsAddState.copy(
            ingredientsList = recipe.ingredients.map { Candidate(it.source, it.serving, true) },
            selected = emptyMap(),
            baseNutrientsAmount = recipe.portion.coerceAtLeast(1).toFloat(),
        ),
        instructionsState = InstructionsState(
            recipe.cookingSteps.ifEmpty { listOf(CookingStep(TextFieldValue(), 0)) }, null
        ),
        publishState = PublishingState(
            recipe.isPublished, recipe.authorInfo?.type ?: AuthorType.ANONYMOUS, recipe.authorInfo?.name ?: ""
        ),
        mode = mode,
        originalRecipe = recipe,
        currentScreen = screen,
    )

    /** A food picked in (or dropped from) the embedded search, kept in the selected buffer. */
    private fun RecipeEditorState.selectFood(eatable: app.nutrition.Entry, selected: Boolean) = ingredients {
        // One consumable key indexes both the selected map and appFavorites, so picking a food
        // twice keeps one entry, and dropping it removes it from both.
        val key = eatable.toConsumableKey()
        if (selected) copy(selected = this.selected + (key to eatable), appFavorites = appFavorites + key)
        else copy(selected = this.selected - key, appFavorites = appFavorites - key)
    }

    /**
     * Snapshots the four part states as startState; the new-recipe and Save resets call it so that
     * their baseline matches what they show.
     */
    private fun RecipeEditorState.withStart() =
        copy(startState = RecipeEditorState.StartState(descriptionEditorState, ingredientsAddState, instructionsState, publishState))

    /**
     * These scoped helpers rewrite one part of the state and copy the rest, so each reducer branch
     * touches only its own part.
     */
    private inline fun RecipeEditorState.description(block: DescriptionEditorState.() -> DescriptionEditorState) =
        copy(descriptionEditorState = descriptionEditorState.block())

    private inline fun RecipeEditorState.instructions(block: InstructionsState.() -> InstructionsState) =
        copy(instructionsState = instructionsState.block())

    private inline fun RecipeEditorState.ingredients(
        block: app.recipe.state.EditorState.IngredientAddState.() -> app.recipe.state.EditorState.IngredientAddState
    ) = copy(ingredientsAddState = ingredientsAddState.block())

    private inline fun RecipeEditorState.publish(block: PublishingState.() -> PublishingState) =
        copy(publishState = publishState.block())
}

/*
 * Holds one page of food search results with its paging counts.
 */
package app.model

data class FoodResponseDto(
      val foods: List<FoodDto>,
      val regionCode: LanguageCode,
      val totalResults: Int,
      val offset: Int,
      val limit: Int
){
      /**
       * Rounds totalResults divided by 15 up, so 31 gives 3 pages.
       */
      val pageCount: Int
            get() = totalResults / 15 + if(totalResults % 15 != 0) 1 else 0
}

package domain

/** The signed-in user, as cached (the news screen reads whether it is an admin). */
class ObserveUserUseCase(val repository: NewsFeedRepository)

package unnamed

/** GameActivity's name for the guild emblem helper: one type, seen as EmblemHelper by DispatchWrapper. */
typealias GuildHelper = EmblemHelper

package com.raltafen.app82498.NewScreens

/** Element type of Activity_MultiSite.languageList (declared there, never filled). */
class LanguageModel

package letters

/** A letter's detail response; its body is the letter's PDF. */
typealias LetterResult = ssomodel.LetterDetailData

package com.fendefen.guaguahappy_classic.cardview;

import card.CardBase;

/**
 * CardBase's static state and helpers, under the name eleven card kinds reach them by.
 */
abstract class AnimHelper extends CardBase {
}

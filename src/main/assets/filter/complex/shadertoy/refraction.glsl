precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
uniform sampler2D sTexture2;
void main() {
	vec2 uv = vTextureCoord;
	// The noise scrolls on for good: its coordinates wrap (the texture is clamped).
	vec2 n = texture2D(sTexture2, fract(uv + vec2(0.0, iGlobalTime * 0.05))).rg - 0.5;
	gl_FragColor = texture2D(sTexture, uv + n * 0.05);
}

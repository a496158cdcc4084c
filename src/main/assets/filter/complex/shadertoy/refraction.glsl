precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
uniform sampler2D sTexture2;
void main() {
	vec2 uv = vTextureCoord;
	vec2 n = texture2D(sTexture2, uv + vec2(0.0, iGlobalTime * 0.05)).rg - 0.5;
	gl_FragColor = texture2D(sTexture, uv + n * 0.05);
}
